package com.bribevan.androidradio.stories

private const val STORY_VIDEO_ROUNDED_CORNER_RADIUS = 36F
/**
 * Both swipe limits are 75; changing one leaves the other unchanged.
 */
private const val SWIPE_THRESHOLD = 75
private const val SWIPE_VELOCITY_THRESHOLD = 75
