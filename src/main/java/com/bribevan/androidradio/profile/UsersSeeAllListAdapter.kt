/*
 * Shows a mixed list of playlists, artists and profiles in a RecyclerView, each kind drawn with
 * its own layout and view holder. The adapter turns each item's subtype into a ViewType number. It
 * turns that number back into a holder when the view is created, and casts the item to the
 * matching subtype when binding. Glide and the single click callback are shared by every holder,
 * and list updates are diffed with MediaListItem.DIFF_CALLBACK.
 */
package com.bribevan.androidradio.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.databinding.ArtistListItemBinding
import com.bribevan.androidradio.databinding.ItemProfileBinding
import com.bribevan.androidradio.databinding.PlaylistListItemBinding
import com.bribevan.androidradio.profile.UsersSeeAllListAdapter.ViewHolder.ArtistViewHolder
import com.bribevan.androidradio.profile.UsersSeeAllListAdapter.ViewHolder.PlaylistViewHolder
import com.bribevan.androidradio.profile.UsersSeeAllListAdapter.ViewHolder.ProfileViewHolder

class UsersSeeAllListAdapter(
    private val glide: RequestManager,
    private val onClick: (MediaListItemAction) -> Unit
) : ListAdapter<MediaListItem, UsersSeeAllListAdapter.ViewHolder>(MediaListItem.DIFF_CALLBACK) {

    /**
     * The when has no else, so it must cover every subtype of MediaListItem; a new subtype fails
     * to compile here until it gets a view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PlaylistItem -> ViewType.PLAYLIST.type
            is ArtistItem -> ViewType.ARTIST.type
            is ProfileItem -> ViewType.PROFILE.type
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // An unknown number throws from getViewType rather than falling back to some default
        // holder.
        return when (ViewType.getViewType(viewType)) {
            // onClick accepts any MediaListItemAction, so it can be passed where a holder wants
            // its narrower action type, such as OnClickPlaylist.
            ViewType.PLAYLIST -> PlaylistViewHolder(
                PlaylistListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                glide,
                onClick
            )
            ViewType.ARTIST -> ArtistViewHolder(
                binding = ArtistListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                glide = glide,
                onItemClick = onClick
            )
            ViewType.PROFILE -> ProfileViewHolder(
                binding = ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                glide = glide,
                onItemClick = onClick
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The casts hold because a holder is only created for the view type that getItemViewType
        // reported for the same item; a mismatch would throw ClassCastException.
        when (holder) {
            is PlaylistViewHolder -> holder.bind(getItem(position) as PlaylistItem)
            is ArtistViewHolder -> holder.bind(getItem(position) as ArtistItem)
            is ProfileViewHolder -> holder.bind(getItem(position) as ProfileItem)
        }
    }

    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class PlaylistViewHolder(
            private val binding: PlaylistListItemBinding,
            private val glide: RequestManager,
            private val onItemClick: (OnClickPlaylist) -> Unit
        ) : ViewHolder(binding.root) {

            fun bind(item: PlaylistItem) {
                // The listener is set again on each bind so that a recycled holder reports the
                // item it now shows, not the one it was first bound to.
                binding.root.setOnClickListener { onItemClick.invoke(OnClickPlaylist(item)) }
                glide.load(item.thumbnail).into(binding.playlistArtworkIv)
                binding.titleTv.text = item.title
                binding.subtitleTv.text = item.subtitle
            }
        }

        class ArtistViewHolder(
            private val binding: ArtistListItemBinding,
            private val glide: RequestManager,
            private val onItemClick: (OnClickArtist) -> Unit
        ) : ViewHolder(binding.root) {

            fun bind(item: ArtistItem) {
                binding.root.setOnClickListener { onItemClick.invoke(OnClickArtist(item)) }
                glide.load(item.thumbnail).into(binding.artistArtworkIv)
                binding.artistNameTv.text = item.artistName
            }
        }

        class ProfileViewHolder(
            private val binding: ItemProfileBinding,
            private val glide: RequestManager,
            private val onItemClick: (OnClickProfile) -> Unit
        ) : ViewHolder(binding.root) {

            fun bind(item: ProfileItem) {
                binding.root.setOnClickListener { onItemClick.invoke(OnClickProfile(item)) }
                binding.displayName.text = item.displayName
                binding.username.text = item.username
                glide.load(item.thumbnail).into(binding.thumbnail)
            }
        }
    }

    private enum class ViewType(val type: Int) {
        PLAYLIST(1),
        ARTIST(2),
        PROFILE(3);

        companion object {
            /**
             * Linear search over the three entries; for example 2 yields ARTIST, while 0 or 4
             * throws IllegalStateException.
             */
            fun getViewType(type: Int): ViewType {
                return values().find { it.type == type } ?: throw IllegalStateException("type=$type is invalid")
            }
        }
    }
}
