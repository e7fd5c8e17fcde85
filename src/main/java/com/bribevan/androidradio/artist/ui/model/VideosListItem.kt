/*
 * A row spanning 3 holding a list; every instance diffs as the same item.
 */
package com.bribevan.androidradio.artist.ui.model

import com.bribevan.androidradio.common.models.MediaItemData

data class VideosListItem(val videos: List<MediaItemData>) : ListItem() {
    override val spanCount: Int
        get() = 3
}
