/*
 * Models the rows of a search result list, either a result wrapping MediaItemData or a "see more"
 * row with an integer title and a MediaType. A DiffUtil callback compares rows so list updates can
 * be applied item by item.
 */
package com.bribevan.androidradio.search.ui.model

import androidx.recyclerview.widget.DiffUtil

import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType

sealed class SearchResultListItem {

    data class ResultListItem(
        val data: MediaItemData
    ) : SearchResultListItem()

    data class SeeMoreItem(
        val title: Int,
        val type: MediaType
    ) : SearchResultListItem()

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchResultListItem>() {
            override fun areItemsTheSame(
                oldItem: SearchResultListItem,
                newItem: SearchResultListItem
            ): Boolean {
                return if (
                    oldItem is ResultListItem
                    && newItem is ResultListItem
                ) {
                    // Result rows are the same item when their mediaIds match, even if other
                    // fields in the data changed.
                    oldItem.data.mediaId == newItem.data.mediaId
                } else if (
                    oldItem is SeeMoreItem
                    && newItem is SeeMoreItem
                ) {
                    // See-more rows are matched by title alone, so two rows with the same title
                    // but different types count as one item whose contents changed.
                    oldItem.title == newItem.title
                } else {
                    false
                }
            }

            override fun areContentsTheSame(
                oldItem: SearchResultListItem,
                newItem: SearchResultListItem
            ): Boolean {
                // Data-class equality also compares the type of a see-more row, so a type change
                // with the same title shows up as a content update.
                return oldItem == newItem
            }
        }
    }

}
