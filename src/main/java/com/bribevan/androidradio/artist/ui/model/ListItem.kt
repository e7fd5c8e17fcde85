/*
 * Defines a closed set of RecyclerView row types and one shared DiffUtil callback for them. Row
 * identity is keyed by media id, title or carousel type, or by subclass alone, and content
 * equality uses data-class equals.
 */
package com.bribevan.androidradio.artist.ui.model

import androidx.recyclerview.widget.DiffUtil

private const val REEL_SPAN_SIZE = 1

sealed class ListItem {
    /**
     * Fixed for each subclass: Reel returns 1, and every other row shown here returns 3.
     */
    abstract val spanCount: Int

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ListItem> =
            object : DiffUtil.ItemCallback<ListItem>() {

                // Only pairs of the same subclass can match, so a mixed pair such as a Reel and a
                // MediaListItem falls through to false.
                override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                    if (oldItem is MediaListItem && newItem is MediaListItem) {
                        return oldItem.mediaItemData.mediaId == newItem.mediaItemData.mediaId
                    }

                    if (oldItem is SectionHeaderListItem && newItem is SectionHeaderListItem) {
                        return oldItem.title == newItem.title
                    }

                    // Any two of these count as one row, so a changed video list is reported as a
                    // content change rather than a removal and insertion.
                    if (oldItem is VideosListItem && newItem is VideosListItem) {
                        return true
                    }

                    if (oldItem is SquareItemCarousel && newItem is SquareItemCarousel) {
                        return oldItem.type == newItem.type
                    }

                    if (oldItem is SimilarArtists && newItem is SimilarArtists) {
                        return true
                    }

                    if (oldItem is ReelMoreTitle && newItem is ReelMoreTitle) {
                        return true
                    }

                    if (oldItem is Reel && newItem is Reel) {
                        return oldItem.mediaItemData.mediaId == newItem.mediaItemData.mediaId
                    }

                    return false
                }

                // Data-class equals compares every constructor property, including whole lists,
                // element by element.
                override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                    oldItem == newItem
            }
    }
}
