/*
 * Shows Dubsmash stories in a RecyclerView grid and diffs list updates with the type's
 * DIFF_CALLBACK. Each bound cell shows the artist, the song, a Glide thumbnail and a verified
 * badge, and a tap is reported by adapter position, not by item.
 */
package com.bribevan.androidradio.stories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.databinding.StoryGridItemBinding
import com.bribevan.androidradio.util.visibleOrGone

internal class StoriesGridListAdapter(
    private val glideRequestManager: RequestManager,
    private val onStoryClick: (position: Int) -> Unit,
) : ListAdapter<Story.Dubsmash, StoriesGridListAdapter.ViewHolder>(Story.Dubsmash.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        StoryGridItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder internal constructor(private val binding: StoryGridItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Story.Dubsmash) {
            binding.apply {
                storyItemPrimaryLabel.text = item.artist
                storyItemSecondaryLabel.text = item.song
                // Glide clears any earlier request on the same target, so a recycled cell never
                // shows an older item's thumbnail.
                glideRequestManager.load(item.thumbnailUri).into(storyItem)
                // The position is read when the tap happens, not when the cell is bound, so it
                // stays correct after items move; it can be NO_POSITION (-1) while the holder is
                // being removed.
                storyItem.setOnClickListener { onStoryClick(bindingAdapterPosition) }
                verified.visibleOrGone(item.verified)
            }
        }
    }
}
