package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.net.Uri

import com.bribevan.androidradio.feat.nowplaying.ui.CurrentTrackMetadata
import com.bribevan.androidradio.util.defaultBackgroundGradientColors
import com.bribevan.core.utils.android.uri.orEmpty

private const val TAG = "NowPlayingViewModel"

/**
 * Placeholder for when nothing is playing: empty strings, Uri.EMPTY, a null third field, both
 * flags false and the default gradient colours.
 */
internal val NothingPlaying = NowPlayingMetadata(
    "",
    Uri.EMPTY,
    null,
    "",
    "",
    false,
    false,
    defaultBackgroundGradientColors
)

/**
 * Copies the display fields and attaches the caller's heart and download click handlers.
 */
internal fun NowPlayingMetadata.toCurrentTrackMetadata(
    onHeartClicked: () -> Unit,
    onDownloadClicked: () -> Unit
) = CurrentTrackMetadata(
    uri = mediaUri.orEmpty(),
    title = title,
    subtitle = subtitle,
    colors = colors,
    description = desc,
    isLiked = isLiked,
    downloaded = isDownloaded,
    onHeartClicked = onHeartClicked,
    onDownloadClicked = onDownloadClicked,
)
