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
internal object MediaItemCardSamples {
    internal val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Five cards stacked in one Column, each mostly changing one argument from the first card:
     * explicit flag, playback state, clickability with a track number, and trailing content. The
     * paused card passes a null description.
     */
    internal val mediaItemCards: @Composable () -> Unit = {
        Column {
            // Card without image url
            MediaItemCard(
                title = "Title",
                subtitle = "Subtitle",
                description = "Desc",
                thumbnailUrl = null,
                onClick = {},
                trackNumber = null,
                downloaded = false,
                explicit = false,
            )

            // Explicit card
            MediaItemCard(
                title = "Title",
                subtitle = "Subtitle",
                description = "Desc",
                thumbnailUrl = null,
                onClick = {},
                trackNumber = null,
                downloaded = false,
                explicit = true,
            )

            // Clickable, playing state
            MediaItemCard(
                title = "Title",
                subtitle = "Subtitle",
                description = "Desc",
                thumbnailUrl = "{proper_url}",
                onClick = {},
                trackNumber = null,
                downloaded = false,
                explicit = false,
                playbackState = PlaybackState.Playing,
            )

            // Non-clickable card with track number, paused state
            MediaItemCard(
                title = "Title",
                subtitle = "Subtitle",
                description = null,
                thumbnailUrl = null,
                trackNumber = 3,
                downloaded = false,
                explicit = false,
                playbackState = PlaybackState.Paused,
            )

            // Card with image and trailing icon
            MediaItemCard(
                title = "Title",
                subtitle = "Subtitle",
                description = "Desc",
                thumbnailUrl = "{proper_url}",
                onClick = {},
                trackNumber = null,
                downloaded = false,
                explicit = false,
                // Trailing icon (more options)
                icon = moreOptionsIcon,
            )
        }
    }

    /**
     * Kept as its own value so the trailing-icon card refers to one shared instance; the tint
     * follows the theme's onBackground colour.
     */
    internal val moreOptionsIcon: @Composable () -> Unit = {
        RJIcon(
            RJIcons.moreVert,
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onBackground),
        )
    }
}
