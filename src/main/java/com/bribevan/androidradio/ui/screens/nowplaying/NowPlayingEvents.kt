/*
 * Holds the callbacks the now-playing screen raises for user actions, such as closing, seeking,
 * favoriting, queue taps and navigation. Every callback defaults to a no-op, so callers supply
 * only the handlers they need.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import com.bribevan.androidradio.stories.Story
import com.bribevan.androidradio.ui.screens.nowplaying.composables.NextUpQueueItem

/**
 * onTrackPositionChanged carries the new position as a Float together with a force flag, and
 * navigateToStoryPlayer gets the story list and the index to start from.
 */
data class NowPlayingEvents(
    val onClosePlayer: () -> Unit = {},
    val onAudioAdCtaClicked: () -> Unit = {},
    val onTrackPositionChanged: (currentPosition: kotlin.Float, force: Boolean) -> Unit = { _, _ -> },
    val favoriteTrack: (Boolean) -> Unit = {},
    val toggleRepeatMode: () -> Unit = {},
    val downloadTrack: () -> Unit = {},
    val navigateToLyrics: () -> Unit = {},
    val navigateToTrackList: () -> Unit = {},
    val displayMoreMenuOptions: () -> Unit = {},
    val onQueueItemClicked: (NextUpQueueItem) -> Unit = {},
    val navigateToRecordDubsmash: () -> Unit = {},
    val navigateToStoryPlayer: (stories: List<Story>, initialStoryIndex: Int) -> Unit = { _, _ -> }
)
