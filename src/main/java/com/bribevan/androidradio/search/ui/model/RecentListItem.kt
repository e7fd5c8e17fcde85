/*
 * Models the rows of a recent-searches list, either a section header keyed by an integer title or
 * a saved search wrapping MediaItemData. A DiffUtil callback lets list updates animate rows that
 * move or change.
 */
package com.bribevan.androidradio.search.ui.model

import androidx.recyclerview.widget.DiffUtil

import com.bribevan.androidradio.common.models.MediaItemData

sealed class RecentListItem {

    data class SectionItem(
        val title: Int
    ) : RecentListItem()

    data class RecentSearchItem(
        val data: MediaItemData
    ) : RecentListItem()

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RecentListItem>() {
            override fun areItemsTheSame(
                oldItem: RecentListItem,
                newItem: RecentListItem
            ): Boolean {
                // Rows of different subclasses never count as the same item, so a header replaced
                // by a search row is treated as one removal and one insertion.
                return if (
                    oldItem is RecentSearchItem
                    && newItem is RecentSearchItem
                ) {
                    // Search rows are matched by mediaId, the same key the recent-searches list
                    // uses to find duplicates.
                    oldItem.data.mediaId == newItem.data.mediaId
                } else if (
                    oldItem is SectionItem
                    && newItem is SectionItem
                ) {
                    oldItem.title == newItem.title
                } else {
                    false
                }
            }

            override fun areContentsTheSame(
                oldItem: RecentListItem,
                newItem: RecentListItem
            ): Boolean {
                // This runs only after areItemsTheSame returned true, so both rows share a
                // subclass and are compared field by field.
                return oldItem == newItem
            }
        }
    }

}
