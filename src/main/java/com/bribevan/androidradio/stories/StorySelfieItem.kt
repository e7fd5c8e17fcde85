/*
 * Wraps one selfie's display data as a clickable lazy-layout item whose content is a
 * ProfileInfoCard; clickEnabled defaults to true.
 */
package com.bribevan.androidradio.stories

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.lazylayout.Clickable
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.ItemUiModel

data class StorySelfieItem(
    override val id: Int,
    val thumbnailUrl: String,
    val artist: String,
    val song: String,
    val verified: Boolean,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {
    /**
     * Passes the fields straight to ProfileInfoCard with the given modifier; layout is not used.
     */
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        ProfileInfoCard(thumbnailUrl, modifier, artist, song, verified)
    }
}
