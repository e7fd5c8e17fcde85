package com.bribevan.androidradio.common

/**
 * Singleton NetworkState for the disconnected case, matched with == or is.
 */
object NetworkDisconnected:NetworkState()
