package com.bribevan.data.repository
