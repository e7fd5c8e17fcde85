package com.bribevan.androidradio.reel.player

private const val USER_PLAY_TYPE_REEL = "story_video"

/**
 * This TAG is private to this file, so it does not clash with InAppReviewManager's TAG.
 */
private const val TAG = "ReelsPlayerViewModel"

private const val FEED_LOAD_DISTANCE = 5

private const val FEED_MAX_EMPTY_PAGES = 3
