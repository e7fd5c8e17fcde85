/*
 * Holds composable lambdas as properties: two themed icons, and previews of PodcastShowScreen in
 * the success, loading and error states. Every preview passes no-op event and more-options
 * callbacks, so it renders without doing anything. The success variants all start from
 * previewContent() and differ only in the tracker or the pending dialog they set.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowDialog
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowUiState
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Singleton composable lambdas used by the podcast show screen and its previews.
 */
internal object ComposableSingletonsPodcastShowScreenKt {
    /**
     * Draws the shuffle drawable with a localized description, at the theme's system icon size and
     * tinted with the onPrimary color.
     */
    internal val shuffleIcon: @Composable () -> Unit = {
        RJIcon(
            resId = R.drawable.ic_shuffle,
            contentDescription = stringResource(R.string.shuffle_episodes),
            modifier = Modifier.size(RJAppTheme.iconSize.system),
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onPrimary),
        )
    }

    /**
     * Draws the shared moreVert icon at the theme's action icon size, tinted onBackground; it
     * passes no content description.
     */
    internal val moreVertIcon: @Composable () -> Unit = {
        RJIcon(
            source = RJIcons.moreVert,
            modifier = Modifier.size(RJAppTheme.iconSize.action),
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onBackground),
        )
    }

    /**
     * Success state with the unchanged preview content and false as the second positional
     * argument.
     */
    internal val successPreview: @Composable () -> Unit = {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Success(content = previewContent(), false),
            onEvent = { },
            onMoreOptionsClick = { },
        )
    }

    /**
     * Same as the success preview, except that copy() sets eventTracker to null, so the screen
     * renders with no tracker.
     */
    internal val successPreviewCopy: @Composable () -> Unit = {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Success(
                content = previewContent().copy(
                    eventTracker = null
                ),
                false,
            ),
            onEvent = { },
            onMoreOptionsClick = { },
        )
    }

    /**
     * Setting pendingDialog to ConfirmDownloadAll, with a no-op onDismiss, renders the screen with
     * that confirmation dialog already showing.
     */
    internal val confirmDownloadAllPreview: @Composable () -> Unit = {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Success(
                content = previewContent(),
                false,
                pendingDialog = DialogState(
                    dialog = PodcastShowDialog.ConfirmDownloadAll,
                    onDismiss = { },
                ),
            ),
            onEvent = { },
            onMoreOptionsClick = { },
        )
    }

    /**
     * Loading carries no content, so only the loading state can be shown.
     */
    internal val loadingPreview: @Composable () -> Unit = {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Loading,
            onEvent = { },
            onMoreOptionsClick = { },
        )
    }

    /**
     * Error carries no content, so only the error state can be shown.
     */
    internal val errorPreview: @Composable () -> Unit = {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Error,
            onEvent = { },
            onMoreOptionsClick = { },
        )
    }

}
