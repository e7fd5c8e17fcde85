package com.bribevan.androidradio.artist.ui.view
