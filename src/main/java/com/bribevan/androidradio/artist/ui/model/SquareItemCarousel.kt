/*
 * A row spanning 3 holding a list under a Type, with carousels matched by Type alone.
 */
package com.bribevan.androidradio.artist.ui.model

import com.bribevan.androidradio.common.models.MediaItemData

data class SquareItemCarousel(val type: Type, val items: List<MediaItemData>) : ListItem() {
    override val spanCount: Int
        get() = 3

    enum class Type {
        ALBUMS, PLAYLISTS, PODCASTS
    }
}
