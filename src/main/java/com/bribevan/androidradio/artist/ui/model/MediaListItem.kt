/*
 * Wraps one MediaItemData as a row spanning 3, matched by media id.
 */
package com.bribevan.androidradio.artist.ui.model

import com.bribevan.androidradio.common.models.MediaItemData

data class MediaListItem(val mediaItemData: MediaItemData) : ListItem() {
    override val spanCount: Int
        get() = 3
}
