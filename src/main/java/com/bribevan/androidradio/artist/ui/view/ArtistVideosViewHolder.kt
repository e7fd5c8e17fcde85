/*
 * Hosts a horizontally scrolling nested list of videos inside one row of an outer RecyclerView.
 * Each holder creates a single ArtistVideoAdapter when it is built. Its init sets a horizontal
 * LinearLayoutManager, a left-spacing decoration and that adapter, and bind then passes each
 * VideosListItem's videos to the adapter through submitList, which diffs them against the list
 * shown before.
 */
package com.bribevan.androidradio.artist.ui.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.model.VideosListItem
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.databinding.RecyclerViewBinding
import com.bribevan.androidradio.util.dpToPx

class ArtistVideosViewHolder(
    private val binding: RecyclerViewBinding,
    glide: RequestManager,
    onClick: (MediaItemData) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    private val adapter = ArtistVideoAdapter(glide,onClick)

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Converted once when the decoration is built; every child, including the first, gets
            // a 16 dp left offset and no right offset, so the last item has no trailing gap.
            private val horizontalSpacingPx = dpToPx(binding.root.context, 16)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.left = horizontalSpacingPx
            }
        })
        binding.recyclerView.adapter = adapter
    }


    fun bind(item: VideosListItem) {
        adapter.submitList(item.videos)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            onClick: (MediaItemData) -> Unit
        ): ArtistVideosViewHolder {
            val binding = parent.inflate(R.layout.recycler_view)

            return ArtistVideosViewHolder(RecyclerViewBinding.bind(binding), glide, onClick)
        }
    }
}
