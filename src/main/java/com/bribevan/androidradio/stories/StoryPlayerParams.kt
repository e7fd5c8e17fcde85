/*
 * Carries the list of stories to play and the index to start from.
 */
package com.bribevan.androidradio.stories

data class StoryPlayerParams(val stories: List<Story>, val startIndex: Int)
