/*
 * Holds one browse-row item and a DiffUtil callback that list adapters use to match old and new
 * items. The callback matches items by mediaId and redraws a row only when one of its shown fields
 * changes.
 */
package com.bribevan.androidradio.common

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import androidx.recyclerview.widget.DiffUtil
import com.bribevan.domain.model.DisplayTitleStyle

/** One item of a home-browse row, as its adapters show it, with the media item it opens. */
data class HomeBrowseMetadata(
    val mediaItem: MediaBrowserCompat.MediaItem,
    val mediaId: String,
    val title: String?,
    val subtitle: String?,
    val iconUri: Uri?,
    val isExplicit: Boolean,
    val verified: Boolean,
    val displayShape: DisplayShape,
    val displayTitleStyle: DisplayTitleStyle?,
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HomeBrowseMetadata>() {
            // Identity is the mediaId alone. An item whose title or art changes therefore keeps
            // its position and is rebound, rather than being removed and inserted.
            override fun areItemsTheSame(oldItem: HomeBrowseMetadata, newItem: HomeBrowseMetadata) =
                oldItem.mediaId == newItem.mediaId

            // Every field is compared except mediaItem, so a change only in mediaItem does not
            // redraw the row.
            override fun areContentsTheSame(oldItem: HomeBrowseMetadata, newItem: HomeBrowseMetadata) =
                oldItem.mediaId == newItem.mediaId && oldItem.title == newItem.title &&
                    oldItem.subtitle == newItem.subtitle && oldItem.iconUri == newItem.iconUri &&
                    oldItem.isExplicit == newItem.isExplicit && oldItem.verified == newItem.verified &&
                    oldItem.displayShape == newItem.displayShape &&
                    oldItem.displayTitleStyle == newItem.displayTitleStyle
        }
    }
}
