/*
 * Turns an ArtistRowItem into a grid cell that accepts clicks and long clicks and draws the
 * artist's thumbnail and name in a profile card.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.LongClickable

data class ArtistGridItem(val artist: ArtistRowItem) : MyMusicArtistsGridItem,
    LongClickable {
    /**
     * The grid item takes its id straight from the wrapped artist.
     */
    override val id: String = artist.id
    override val clickEnabled: Boolean = true
    override val longClickEnabled: Boolean = true
    @Composable
    override fun Content(
        layout: ItemLayout,
        modifier: Modifier,
    ) {
        ProfileInfoCard(
            artist.thumbnail,
            modifier,
            artist.name,
        )
    }
}
