/*
 * Holds four fixed composable lambdas. One draws the add icon, one shows
 * EditPlaylistScreenLoading, and two render EditPlaylistScreenContent from previewContentState.
 * Each of those two gets a fresh SnackbarHostState and four empty callbacks. None of the lambdas
 * share state, so each runs on its own.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.persistentSetOf

object `ComposableSingletons$EditPlaylistScreenKt` {

    /**
     * The tint is the theme's onPrimary color, which is meant for content drawn on the primary
     * color.
     */
    internal val addIcon: @Composable () -> Unit = {
        RJIcon(
            icon = RJIcons.add,
            style = RJIconStyle(
                tint = RJAppTheme.colorScheme.onPrimary,
            ),
        )
    }

    internal val loadingEditPlaylistScreen: @Composable () -> Unit = {
        EditPlaylistScreenLoading()
    }

    internal val editPlaylistScreenContent: @Composable () -> Unit = {
        val content = previewContentState(persistentSetOf())
        val state = SnackbarHostState()
        EditPlaylistScreenContent(
            content,
            state,
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Same as editPlaylistScreenContent, except that the set passed to previewContentState holds
     * the single string "1" instead of being empty.
     */
    internal val editPlaylistScreenContentWithSelection: @Composable () -> Unit = {
        val content = previewContentState(persistentSetOf("1"))
        val state = SnackbarHostState()
        EditPlaylistScreenContent(
            content,
            state,
            {},
            {},
            {},
            {},
        )
    }
}
