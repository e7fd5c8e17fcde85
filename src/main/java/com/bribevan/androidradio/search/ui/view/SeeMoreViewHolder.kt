/*
 * Shows a "see more" row in search results. create inflates the search_see_more_item layout for
 * the parent and wraps it in a holder. bind sets the row title and makes a tap anywhere on the row
 * pass the item's media type to the callback given at creation.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.databinding.SearchSeeMoreItemBinding
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.ui.model.SearchResultListItem

class SeeMoreViewHolder(
    private val binding: SearchSeeMoreItemBinding,
    private val seeMoreClicked: (mediaType: MediaType) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each bind replaces the previous click listener, so a recycled holder reports only the type
     * of the item it now shows.
     */
    fun bind(item: SearchResultListItem.SeeMoreItem) {
        binding.title.setText(item.title)

        binding.root.setOnClickListener {
            seeMoreClicked(item.type)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            seeMoreClicked: (mediaType: MediaType) -> Unit,
        ): SeeMoreViewHolder {
            val binding = SearchSeeMoreItemBinding.bind(
                parent.inflate(
                    R.layout.search_see_more_item,
                ),
            )

            return SeeMoreViewHolder(binding, seeMoreClicked)
        }
    }
}
