/*
 * Describes one selectable artist entry in a list and draws it as a profile card with the artist
 * name as a title of up to two lines. When the entry is selected, a checkmark is drawn over the
 * avatar. The id, isSelected and clickEnabled properties override members of the ItemUiModel,
 * Clickable and Selectable interfaces.
 */
package com.bribevan.androidradio.mymusic

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.ui.card.AvatarCheckmarkOverlay
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.card.ProfileInfoCardStyle
import com.bribevan.core.ui.lazylayout.Clickable
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.ItemUiModel
import com.bribevan.core.ui.lazylayout.Selectable

/**
 * Equality covers all five fields, so toggling isSelected gives an item unequal to the previous
 * one.
 */
data class RecommendedArtistItem(
    override val id: String,
    val thumbnailUrl: String,
    val name: String,
    override val isSelected: Boolean,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable, Selectable {

    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        ProfileInfoCard(
            thumbnailUrl = thumbnailUrl,
            modifier = modifier,
            title = name,
            style = ProfileInfoCardStyle(titleMaxLines = 2),
            thumbnailOverlay = {
                val scope: BoxWithConstraintsScope = this
                // Selected artists get a checkmark drawn over the avatar
                if (isSelected) {
                    // The checkmark is sized from the thumbnail box's maxWidth, read through the
                    // BoxWithConstraintsScope receiver, so it scales with the avatar.
                    AvatarCheckmarkOverlay(
                        boxSize = scope.maxWidth,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        )
    }
}
