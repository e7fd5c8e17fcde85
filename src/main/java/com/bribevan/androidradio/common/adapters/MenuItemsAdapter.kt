/*
 * Shows home browse entries as bordered rows, each with an icon and a title, and passes the
 * entry's media item to onClick when a row is tapped. ListAdapter diffs each submitted list with
 * HomeBrowseMetadata.DIFF_CALLBACK, so callers update the rows with submitList rather than
 * mutating data.
 */
package com.bribevan.androidradio.common.adapters

import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.HomeBrowseMetadata
import com.bribevan.androidradio.databinding.MenuItemViewBorderBinding

class MenuItemsAdapter(
    private val onClick: (MediaBrowserCompat.MediaItem) -> Unit,
) : ListAdapter<HomeBrowseMetadata, MenuItemsAdapter.MenuViewHolder>(
    HomeBrowseMetadata.DIFF_CALLBACK
) {

    inner class MenuViewHolder(
        private val binding: MenuItemViewBorderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(homeBrowseMetadata: HomeBrowseMetadata) {
            with(binding) {
                // The listener is reset on every bind, so a recycled holder always reports its
                // current entry.
                root.setOnClickListener { onClick(homeBrowseMetadata.mediaItem) }
                // Matches exact lowercase subtitles; any other subtitle, such as an unexpected
                // one, falls through to the podcast icon. The video icon comes from the design
                // system module's resources.
                when (homeBrowseMetadata.subtitle) {
                    "albums" -> listItemIcon.setImageResource(R.drawable.ic_album)
                    "events" -> listItemIcon.setImageResource(R.drawable.ic_event)
                    "photos" -> listItemIcon.setImageResource(R.drawable.ic_photo_24)
                    "videos" -> listItemIcon.setImageResource(
                        com.bribevan.core.designsystem.R.drawable.ic_video
                    )
                    "tv" -> listItemIcon.setImageResource(R.drawable.ic_rjtv)
                    "mp3s" -> listItemIcon.setImageResource(R.drawable.ic_song)
                    else -> listItemIcon.setImageResource(R.drawable.ic_podcast)
                }

                listItemText.text = homeBrowseMetadata.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // Inflates against the parent to get layout params but with attachToRoot false, because
        // RecyclerView attaches the view itself.
        return MenuViewHolder(
            MenuItemViewBorderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // Binds the entry at this position from the currently submitted list.
        getItem(position).let { holder.bind(it) }
    }

}
