/*
 * A row spanning 3 holding a list; diffing treats every instance as one item.
 */
package com.bribevan.androidradio.artist.ui.model

import com.bribevan.androidradio.common.models.MediaItemData

data class SimilarArtists(val items: List<MediaItemData>) : ListItem() {
    override val spanCount: Int
        get() = 3
}
