/*
 * Stores composable lambdas for the simple media list screen: an overflow-menu icon sized to the
 * theme's action icon size, plus two Mp3 lists whose click handlers do nothing, one with three
 * sample rows and one empty.
 */
package com.bribevan.androidradio.fragments

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.PlaybackState
import kotlinx.collections.immutable.persistentListOf

internal val moreVertIconLambda: @Composable () -> Unit = {
    RJIcon(
        icon = RJIcons.moreVert,
        modifier = Modifier.size(RJAppTheme.iconSize.action),
    )
}

/**
 * Each sample row turns on a different flag, so one list shows the playing, premium with bookmark,
 * and download-enabled states side by side.
 */
internal val previewListLambda: @Composable () -> Unit = {
    SimpleMediaList(
        modifier = Modifier,
        items = persistentListOf(
            previewRow("--Track One--", playbackState = PlaybackState.Playing),
            previewRow("--Track Two--", premium = true, isBookmarked = true),
            previewRow("--Track Three--", isDownloadEnabled = true),
        ),
        itemType = MediaItemType.Mp3,
        onItemClick = {},
        onMenuClick = {},
    )
}

/**
 * Passing no items gives SimpleMediaList an empty list to render.
 */
internal val emptyListLambda: @Composable () -> Unit = {
    SimpleMediaList(
        modifier = Modifier,
        items = persistentListOf(),
        itemType = MediaItemType.Mp3,
        onItemClick = {},
        onMenuClick = {},
    )
}
