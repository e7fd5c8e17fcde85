package com.bribevan.androidradio.media

/** The media kinds of search and the library screens: one enum, in media.library. */
typealias MediaType = com.bribevan.androidradio.media.library.MediaType
