package com.bribevan.androidradio.ui.screens.nowplaying

import com.bribevan.androidradio.stories.Story

/**
 * data class that holds the state of the Now Playing stories
 *
 * @property allowAddingStory: whether the user can add a story
 * @property stories: list of stories to play
 */
data class NowPlayingStoriesData(
    val allowAddingStory: Boolean,
    val stories: List<Story.Dubsmash>,
)
