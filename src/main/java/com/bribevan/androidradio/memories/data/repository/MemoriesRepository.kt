package com.bribevan.androidradio.memories.data.repository

/**
 * This tag is private to this file, so it can't clash with other TAG constants.
 */
private const val TAG = "MemoriesRepository"
