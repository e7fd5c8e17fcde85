package com.bribevan.androidradio.stories

/**
 * Log tag, private to this file, so other files keep their own.
 */
private const val TAG = "StoryPlayerViewModel"
