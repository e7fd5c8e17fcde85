/*
 * Shows stories as a row of icons, loaded through the shared Glide request manager, with a
 * verified badge. Submitted lists are diffed with HomeBrowseMetadata.DIFF_CALLBACK. A tap reports
 * only the adapter position to onStoryClick, and the caller resolves it against its own data.
 */
package com.bribevan.androidradio.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.common.HomeBrowseMetadata
import com.bribevan.androidradio.databinding.StoryListItemBinding
import com.bribevan.androidradio.util.visibleOrGone

class HBStoriesListAdapter(
    private val glideRequestManager: RequestManager,
    private val onStoryClick: (position: Int) -> Unit,
) : ListAdapter<HomeBrowseMetadata, HBStoriesListAdapter.ViewHolder>(HomeBrowseMetadata.DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = StoryListItemBinding.inflate(layoutInflater, parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(
        private val binding: StoryListItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(metadata: HomeBrowseMetadata) {
            glideRequestManager
                .load(metadata.iconUri)
                .into(binding.storyItemIv)

            binding.storyItemIv.setOnClickListener {
                // The position is read at click time instead of being captured at bind, because
                // items can move after binding. NO_POSITION, reported while an item is being
                // removed or laid out, is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onStoryClick(position)
                }
            }

            // The badge is set on every bind so a recycled view does not keep the previous story's
            // state.
            binding.verified.visibleOrGone(metadata.verified)
        }
    }
}
