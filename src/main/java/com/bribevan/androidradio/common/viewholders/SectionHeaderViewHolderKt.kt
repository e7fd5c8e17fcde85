package com.bribevan.androidradio.common.viewholders
