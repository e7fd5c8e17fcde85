/*
 * Uses the layout resource ids of the two row kinds as view types, so getItemViewType and
 * onCreateViewHolder agree without separate constants. Section items get a TitleViewHolder. Recent
 * searches get a RecentSearchViewHolder, which receives the Glide manager and both click
 * callbacks, for removing an entry and for opening it.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.search.ui.model.RecentListItem

/**
 * Adapter for displaying a list of recent searches
 *
 * @see RecentSearchViewHolder
 */
class RecentSearchListAdapter(
    private val glide: RequestManager,
    private val clickRemoveItem: (RecentListItem.RecentSearchItem) -> Unit,
    private val clickRecentItem: (RecentListItem.RecentSearchItem) -> Unit
) : ListAdapter<RecentListItem, RecyclerView.ViewHolder>(RecentListItem.DIFF_CALLBACK) {

    /**
     * Any RecentListItem subtype other than these two throws here, before a holder is ever
     * requested.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is RecentListItem.SectionItem -> R.layout.title_list_item
            is RecentListItem.RecentSearchItem -> R.layout.media_list_item_view
            else -> throw IllegalStateException("Unsupported ItemViewType for position=$position")
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.media_list_item_view -> {
                RecentSearchViewHolder.create(parent, glide, clickRemoveItem, clickRecentItem)
            }
            R.layout.title_list_item -> {
                TitleViewHolder.create(parent)
            }
            else -> throw IllegalStateException("Unsupported viewType=$viewType")
        }

    /**
     * The safe casts skip an item whose subtype does not fit the holder, leaving that view with
     * whatever it showed before; only an unknown holder class throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecentSearchViewHolder -> {
                (getItem(position) as? RecentListItem.RecentSearchItem)?.let { item ->
                    holder.bind(item)
                }
            }
            is TitleViewHolder -> {
                (getItem(position) as? RecentListItem.SectionItem)?.let { item ->
                    holder.bind(item)
                }
            }
            else -> throw IllegalStateException("Unsupported ViewHolder: ${holder::class.java.canonicalName}")
        }
    }
}
