package com.bribevan.androidradio.memories.ui.view
