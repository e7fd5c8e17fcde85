package com.bribevan.androidradio.common

/**
 * Private, so each file keeps its own TAG.
 */
private const val TAG = "MediaListFragment"
