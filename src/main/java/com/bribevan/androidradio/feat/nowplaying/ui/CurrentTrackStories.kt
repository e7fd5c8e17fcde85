/*
 * Holds the Dubsmash stories, an adding flag and click callbacks; only the flag lacks a default.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import com.bribevan.androidradio.stories.Story

data class CurrentTrackStories(
    val allowAddingStory: Boolean,
    val stories: List<Story.Dubsmash> = listOf(),
    val onAddStoryClicked: () -> Unit = {},
    val onStoryClicked: (Int) -> Unit = {},
) {
    companion object {
        /**
         * Adding off, no stories, callbacks do nothing.
         */
        val Hidden = CurrentTrackStories(false)
    }
}
