/*
 * Shows a list of MediaItemData as rows with a title, a subtitle and a thumbnail loaded through
 * the given Glide RequestManager, and calls onClick with a row's item when it is tapped.
 * ListAdapter diffs each submitted list with MediaItemData.DIFF_CALLBACK. Every holder comes from
 * ViewHolder.create, which inflates the row layout, and sizes its thumbnail once from the screen
 * width when it is built, so bind only fills in content.
 */
package com.bribevan.androidradio.artist.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.databinding.ArtistVideoItemBinding
import com.bribevan.androidradio.util.screenSize

private const val VIDEO_THUMBNAIL_HEIGHT_TO_WIDTH_RATIO = 0.6530612f
private const val VIDEO_THUMBNAIL_WIDTH_RATIO = 0.7f

class ArtistVideoAdapter(
    private val glide: RequestManager,
    private val onClick: (MediaItemData) -> Unit
) : ListAdapter<MediaItemData, ArtistVideoAdapter.ViewHolder>(MediaItemData.DIFF_CALLBACK) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.create(parent, glide, onClick)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class ViewHolder(
        private val binding: ArtistVideoItemBinding,
        private val glide: RequestManager,
        private val onClick: (MediaItemData) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per holder, so this size stays fixed for every item bound to it later; with a
         * screen 1000 px wide the thumbnail becomes 700 px wide and 700 × 0.6530612 ≈ 457.14,
         * truncated by toInt to 457 px tall.
         */
        init {
            // TODO: do something to dynamically set these
            val screenWidth = binding.root.context.screenSize().x
            val hardCodedWidth = (screenWidth * VIDEO_THUMBNAIL_WIDTH_RATIO)
            val hardCodedHeight = hardCodedWidth * VIDEO_THUMBNAIL_HEIGHT_TO_WIDTH_RATIO

            val thumbnailLayoutParams = binding.videoThumbnail.layoutParams
            thumbnailLayoutParams.width = hardCodedWidth.toInt()
            thumbnailLayoutParams.height = hardCodedHeight.toInt()
        }

        fun bind(item: MediaItemData) {
            // The listener is replaced on every bind so that a recycled holder reports the item it
            // now shows rather than one it showed earlier.
            binding.root.setOnClickListener { onClick(item) }

            binding.title.text = item.title
            binding.subtitle.text = item.subtitle
            glide.load(item.thumbnail).into(binding.videoThumbnail)
        }


        companion object {
            fun create(
                parent: ViewGroup,
                glide: RequestManager,
                onClick: (MediaItemData) -> Unit
            ): ViewHolder {
                val binding = parent.inflate(R.layout.artist_video_item)

                return ViewHolder(ArtistVideoItemBinding.bind(binding), glide, onClick)
            }
        }


    }
}
