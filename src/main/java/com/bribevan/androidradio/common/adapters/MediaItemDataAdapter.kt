/*
 * A ListAdapter of MediaItemData whose holders come from MediaItemViewHolder.create. Each holder's
 * Action is translated into this adapter's own Actions and passed to the single onClick callback.
 * Clicks, menu clicks and long presses are forwarded with their data, while reel clicks stop here.
 */
package com.bribevan.androidradio.common.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.viewholders.MediaItemViewHolder

class MediaItemDataAdapter(
    private val glide: RequestManager,
    private val onClick: (Actions) -> Unit
) : ListAdapter<MediaItemData, MediaItemViewHolder>(MediaItemData.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        // Each holder gets its own translating lambda. The forwarded data comes from the action
        // itself, not from a position lookup in this adapter.
        return MediaItemViewHolder.create(parent, glide) { action ->
            when (action) {
                is MediaItemViewHolder.Action.ItemClicked -> {
                    onClick(Actions.ItemClicked(action.data))
                }
                is MediaItemViewHolder.Action.ItemMenuClicked -> {
                    onClick(Actions.ItemMenuClicked(action.data))
                }
                is MediaItemViewHolder.Action.ItemLongPressed -> {
                    onClick(Actions.ItemLongPressed(action.data))
                }
                is MediaItemViewHolder.Action.ReelClicked -> {
                    // Reel clicks are not forwarded
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Because this class is sealed, a caller's when over these three cases can be exhaustive, and
     * each case carries the MediaItemData involved.
     */
    sealed class Actions {
        data class ItemClicked(val mediaItemData: MediaItemData) : Actions()
        data class ItemMenuClicked(val mediaItemData: MediaItemData) : Actions()
        data class ItemLongPressed(val mediaItemData: MediaItemData) : Actions()
    }
}
