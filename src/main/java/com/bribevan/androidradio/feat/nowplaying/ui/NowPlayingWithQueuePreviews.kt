/*
 * Previews the now-playing screen with a queue. All six entries are built from
 * getPreviewQueueState() with a null player and no-op close and playback-mode callbacks. The first
 * three use that state unchanged, and the last three replace only its current track media with a
 * 16:9 video player view. Arguments are named, so their differing order across entries has no
 * effect.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * The first, second and third entries pass identical arguments and so render the same screen.
 */
@Preview
@Composable
private fun NowPlayingWithQueueFirstPreview() = NowPlayingWithQueue(
    modifier = Modifier
        .fillMaxSize(),
    state = getPreviewQueueState(),
    player = null,
    onClosePlayer = {},
    onTogglePlaybackMode = {},
)

@Preview
@Composable
private fun NowPlayingWithQueueSecondPreview() = NowPlayingWithQueue(
    modifier = Modifier
        .fillMaxSize(),
    state = getPreviewQueueState(),
    onClosePlayer = {},
    player = null,
    onTogglePlaybackMode = {},
)

@Preview
@Composable
private fun NowPlayingWithQueueThirdPreview() = NowPlayingWithQueue(
    modifier = Modifier
        .fillMaxSize(),
    state = getPreviewQueueState(),
    onClosePlayer = {},
    player = null,
    onTogglePlaybackMode = {},
)

/**
 * copy swaps in the 16:9 video media and keeps every other field of the preview queue state; the
 * fifth and sixth entries repeat this exactly.
 */
@Preview
@Composable
private fun NowPlayingWithQueueFourthPreview() = NowPlayingWithQueue(
    modifier = Modifier
        .fillMaxSize(),
    state = getPreviewQueueState().copy(
        currentTrackMedia = CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView(),
    ),
    onClosePlayer = {},
    player = null,
    onTogglePlaybackMode = {},
)

@Preview
@Composable
private fun NowPlayingWithQueueFifthPreview() = NowPlayingWithQueue(
    modifier = Modifier
        .fillMaxSize(),
    state = getPreviewQueueState().copy(
        currentTrackMedia = CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView(),
    ),
    onClosePlayer = {},
    player = null,
    onTogglePlaybackMode = {},
)

@Preview
@Composable
private fun NowPlayingWithQueueSixthPreview() = NowPlayingWithQueue(
    modifier = Modifier
        .fillMaxSize(),
    state = getPreviewQueueState().copy(
        currentTrackMedia = CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView(),
    ),
    player = null,
    onClosePlayer = {},
    onTogglePlaybackMode = {},
)
