package com.bribevan.domain.usecase
