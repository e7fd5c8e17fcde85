package com.bribevan.androidradio.media.library
