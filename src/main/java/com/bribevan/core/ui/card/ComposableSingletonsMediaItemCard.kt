package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Each lambda is held once in this object, so every use shares one instance instead of building a
 * new one.
 */
internal object `ComposableSingletons$MediaItemCardKt` {
    /**
     * The suppression covers the backtick name, which does not follow the lint's function naming.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1069679150`: @Composable () -> Unit = {
    }

    /**
     * Six cards stacked in one Column, each mostly changing one argument from the first square
     * card: shape, explicit flag, playback state, clickability with a track number, and trailing
     * content. The paused card leaves out isExplicit and passes a null description.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1008403417`: @Composable () -> Unit = {
        Column {
            // Square image card without image url
            MediaItemCard(
                title = "Title",
                rectangleSubtitle = "Subtitle",
                description = "Desc",
                imageUrl = null,
                squareImage = true,
                hasClickAction = true,
                trackNumber = null,
                isExplicit = false,
            )

            // Non-square image card
            MediaItemCard(
                title = "Title",
                rectangleSubtitle = "Subtitle",
                description = "Desc",
                imageUrl = null,
                squareImage = false,
                hasClickAction = true,
                trackNumber = null,
                isExplicit = false,
            )

            // Explicit card
            MediaItemCard(
                title = "Title",
                rectangleSubtitle = "Subtitle",
                description = "Desc",
                imageUrl = null,
                squareImage = true,
                hasClickAction = true,
                trackNumber = null,
                isExplicit = true,
            )

            // Square image, clickable, playing state
            MediaItemCard(
                title = "Title",
                rectangleSubtitle = "Subtitle",
                description = "Desc",
                imageUrl = "{proper_url}",
                squareImage = true,
                hasClickAction = true,
                trackNumber = null,
                isExplicit = false,
                playbackState = PlaybackState.Playing,
            )

            // Non-clickable card with track number, paused state
            MediaItemCard(
                title = "Title",
                rectangleSubtitle = "Subtitle",
                description = null,
                imageUrl = null,
                squareImage = false,
                hasClickAction = false,
                trackNumber = 3,
                playbackState = PlaybackState.Paused,
            )

            // Card with image and trailing icon
            MediaItemCard(
                title = "Title",
                rectangleSubtitle = "Subtitle",
                description = "Desc",
                imageUrl = "{proper_url}",
                squareImage = true,
                hasClickAction = true,
                trackNumber = null,
                isExplicit = false,
                // Trailing icon (more options)
                trailingContent = `lambda$-837554812`,
                showTrailingContent = true,
            )
        }
    }

    /**
     * Kept as its own value so the trailing-icon card refers to one shared instance; the tint
     * follows the theme's onBackground colour.
     */
    internal val `lambda$-837554812`: @Composable () -> Unit = {
        RJIcon(
            RJIcons.moreVert,
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onBackground),
        )
    }
}
