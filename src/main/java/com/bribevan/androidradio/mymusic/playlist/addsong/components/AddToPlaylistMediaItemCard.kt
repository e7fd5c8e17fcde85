/*
 * Renders one media item as a card with a transparent background and a trailing add-circle button.
 * Tapping the card or the button calls the same onAddClick callback.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.bribevan.androidradio.ui.composables.cards.MediaItemUICard
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun AddToPlaylistMediaItemCard(
    item: MediaItemUI,
    modifier: Modifier = Modifier,
    onAddClick: () -> Unit,
) {
    // The card's onClick and the trailing button's onClick both get onAddClick, so there is no
    // separate select action: a tap anywhere on the card asks to add the item.
    MediaItemUICard(
        item = item,
        modifier = modifier,
        backgroundColor = Color.Transparent,
        trailingIcon = {
            RJIconButton(
                modifier =
                    Modifier
                        .padding(start = RJAppTheme.dimensions.gridunit_1),
                onClick = onAddClick,
            ) {
                // The tint comes from the theme's secondary text colour, not a fixed colour, so
                // the icon follows theme changes.
                RJIcon(
                    RJIcons.addCircle,
                    style =
                        RJIconStyle(
                            tint = RJAppTheme.colorScheme.textSecondary,
                        ),
                )
            }
        },
        onClick = onAddClick,
    )
}
