/*
 * A ListAdapter of HomeBrowseMetadata that diffs items with HomeBrowseMetadata.DIFF_CALLBACK. Each
 * new holder gets a freshly inflated HomeBrowseSpecialItemBinding, along with the Glide manager,
 * the current item count, the layout type and both click callbacks. Binding only passes the item
 * at the given position to the holder.
 */
package com.bribevan.androidradio.common.adapters

import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.common.HomeBrowseMetadata
import com.bribevan.androidradio.common.viewholders.HomeBrowseSpecialItemViewHolder
import com.bribevan.androidradio.databinding.HomeBrowseSpecialItemBinding

class HBSItemsAdapter(
    private val glideRequestManager: RequestManager,
    private val onMediaClick: (MediaBrowserCompat.MediaItem) -> Unit,
    private val onLinkClick: (((HomeBrowseMetadata) -> Unit))? = null,
    private val homeBrowseSpecialType: HomeBrowseSpecialType,
) : ListAdapter<HomeBrowseMetadata, HomeBrowseSpecialItemViewHolder>(HomeBrowseMetadata.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBrowseSpecialItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = HomeBrowseSpecialItemBinding.inflate(inflater, parent, false)
        return HomeBrowseSpecialItemViewHolder(
            binding,
            glideRequestManager,
            itemCount,
            homeBrowseSpecialType,
            onMediaClick,
            onLinkClick
        )
    }

    override fun onBindViewHolder(holder: HomeBrowseSpecialItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
