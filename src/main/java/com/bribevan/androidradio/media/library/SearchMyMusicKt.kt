@file:JvmName("SearchMyMusicKt")

package com.bribevan.androidradio.media.library

/**
 * Top-level internal constant, visible as TAG throughout this package.
 */
internal const val TAG = "SearchMyMusic"
