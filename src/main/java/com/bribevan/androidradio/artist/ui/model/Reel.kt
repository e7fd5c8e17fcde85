/*
 * A one-span row for a MediaItemData, diffed by media id rather than by id.
 */
package com.bribevan.androidradio.artist.ui.model

import com.bribevan.androidradio.common.models.MediaItemData

data class Reel(val mediaItemData: MediaItemData, val id: Int) : ListItem() {
    override val spanCount: Int
        get() = 1
}
