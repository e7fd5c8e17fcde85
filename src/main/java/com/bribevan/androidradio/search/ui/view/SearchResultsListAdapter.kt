/*
 * Shows a mixed list of search results and "see more" rows, compared through
 * SearchResultListItem.DIFF_CALLBACK. Layout resource ids serve as view types. getItemViewType
 * maps each item subclass to a layout id, onCreateViewHolder maps that id back to a holder, and
 * onBindViewHolder casts the item to the type that holder expects. The constructor callbacks are
 * only passed on to the holders.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.ui.model.SearchResultListItem

class SearchResultsListAdapter(
    private val glide: RequestManager,
    private val itemLongPressed: (MediaItemData) -> Unit,
    private val itemClicked: (MediaItemData) -> Unit,
    private val menuClicked: (MediaItemData) -> Unit,
    private val seeMoreClicked: (MediaType) -> Unit
) : ListAdapter<SearchResultListItem, RecyclerView.ViewHolder>(SearchResultListItem.DIFF_CALLBACK) {



    /**
     * Each layout id is a distinct int, which makes it usable as a view-type key. Any other
     * SearchResultListItem subclass throws here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SearchResultListItem.SeeMoreItem -> {
                R.layout.search_see_more_item
            }
            is SearchResultListItem.ResultListItem -> {
                R.layout.media_list_item_view
            }
            else -> {
                throw IllegalStateException("Unsupported ItemViewType for position=$position")
            }
        }
    }


    /**
     * Must mirror getItemViewType. A layout id returned there with no branch here throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.media_list_item_view -> {
                SearchResultViewHolder.create(parent, glide, itemLongPressed, itemClicked,menuClicked)
            }
            R.layout.search_see_more_item -> {
                SeeMoreViewHolder.create(parent, seeMoreClicked)
            }
            else -> {
                throw IllegalStateException("Unsupported viewType=$viewType")
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SeeMoreViewHolder -> {
                // The cast is sound only because the view type for this position led to this
                // holder class.
                val item = getItem(position) as SearchResultListItem.SeeMoreItem
                holder.bind(item)
            }
            is SearchResultViewHolder -> {
                val item = getItem(position) as SearchResultListItem.ResultListItem
                holder.bind(item)
            }
        }
    }

}

class SearchResultsListAdapterKt
