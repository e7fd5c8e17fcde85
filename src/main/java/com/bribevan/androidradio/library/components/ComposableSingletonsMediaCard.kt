/*
 * Defines two composable lambdas kept as top-level values: an overflow menu icon sized and tinted
 * from the app theme, and preview content that renders a MediaCard from fixed sample data.
 */
package com.bribevan.androidradio.library.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Draws the vertical more icon at the theme's action size in the secondary text color, labelled
 * with the menu content description for accessibility.
 */
internal val moreOptionsIcon: @Composable () -> Unit = {
    RJIcon(
        icon = R.drawable.ic_more_vertical,
        contentDescription = stringResource(com.bribevan.androidradio.R.string.content_description_menu_icon),
        modifier = Modifier.size(RJAppTheme.iconSize.action),
        style = RJIconStyle(
            tint = RJAppTheme.colorScheme.textSecondary
        )
    )
}

internal val mediaCardPreviewContent: @Composable () -> Unit = {
    val id = 1
    val title = "Sample Song Title"
    val subtitle = "Artist Name"
    val handler = remember { {} }
    val menuHandler = remember { {} }
    MediaCard(
        state = MediaCardState(
            id = id,
            mediaId = "123",
            title = title,
            subtitle = subtitle,
            description = "Album Name",
            thumbnailUrl = null,
            downloaded = false,
            explicit = true,
            showPremiumBadge = false,
            trackNumber = null,
            disabled = false,
            mediaCollaborator = null,
            onClick = handler,
            moreOptionsClicked = menuHandler
        )
    )
}
