/*
 * Shows a list of RJMediaItemMetadata in a RecyclerView, with RJMediaItemMetadataDiffCallback
 * deciding how updates are diffed. Every row uses the same layout, and each holder gets the shared
 * Glide manager, media type and action callback.
 */
package com.bribevan.androidradio.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R

class MediaItemsAdapter(
    private val glideRequestManager: RequestManager,
    private val mediaType: MediaType,
    private val onMediaListItemAction: (MediaListItemAction) -> Unit
) : ListAdapter<RJMediaItemMetadata, MediaItemViewHolder>(RJMediaItemMetadata.Companion.RJMediaItemMetadataDiffCallback()) {

    /**
     * Returns a data-class copy of the first item, so a caller changing its fields does not change
     * the adapter's list; returns null when the list is empty.
     */
    fun getFirstOrNull(): RJMediaItemMetadata? =
        if (itemCount > 0) getItem(0).copy() else null

    fun getFirstItemMediaId(): String? =
        if (itemCount > 0) getItem(0).mediaId else null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.media_list_item, parent, false)
        return MediaItemViewHolder(itemView, glideRequestManager, mediaType,  onMediaListItemAction)
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
