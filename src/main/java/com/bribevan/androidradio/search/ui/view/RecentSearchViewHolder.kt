/*
 * Shows one recent-search entry as a row in a RecyclerView list and passes taps back through two
 * callbacks. The companion `create` inflates the row layout and builds the holder, and the adapter
 * then calls `bind` for each item shown. `bind` sets the icon shape, thumbnail, title, subtitle,
 * description and the explicit and downloaded badges from `item.data`, and it attaches the click
 * listeners. The holder keeps no item state between binds, so every view is set on each call.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.databinding.MediaListItemViewBinding
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.ui.model.RecentListItem.RecentSearchItem
import com.bribevan.androidradio.util.ExtensionFunctionsUtil
import com.bribevan.androidradio.util.visibleOrGone

/**
 * The root tap opens the entry through `clickRecentItem`, and the trailing button removes it
 * through `clickRemoveItem`.
 */
class RecentSearchViewHolder(
    private val binding: MediaListItemViewBinding,
    private val glide: RequestManager,
    private val clickRemoveItem: (item: RecentSearchItem) -> Unit,
    private val clickRecentItem: (item: RecentSearchItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The 4dp gap is converted to pixels once per holder and is reused by both margin rules below.
     */
    private val spacing: Int = ExtensionFunctionsUtil.dpToPx(binding.root.context, 4)
    fun bind(item: RecentSearchItem) {
        val context = binding.root.context
        // This type set must match the one in `isCircle`, or the thumbnail loads into the view
        // that is hidden.
        val icon = when (item.data.type) {
            MediaType.ARTIST,
            MediaType.PROFILE,
            MediaType.STORY -> binding.circleIcon
            else -> binding.squareIcon
        }

        val isCircle = when (item.data.type) {
            MediaType.ARTIST,
            MediaType.PROFILE,
            MediaType.STORY -> true
            else -> false
        }

        // Both views are set on every bind because a recycled row may still show the other shape
        // from its last item.
        binding.circleIcon.visibility = if (isCircle) View.VISIBLE else View.GONE
        binding.squareIcon.visibility = if (!isCircle) View.VISIBLE else View.GONE

        glide.load(item.data.thumbnail).into(icon)
        binding.mediaItemTitle.text = item.data.title
        // The `when` has no `else` branch, so a new `MediaType` entry will not compile until it
        // gets a case here. For MP3, the `search_subtitle` format receives "Song" and the item's
        // subtitle.
        val subtitle: String? = when (item.data.type) {
            MediaType.ARTIST -> "Artist"
            MediaType.PROFILE -> item.data.subtitle
            MediaType.MP3 -> String.format(context.getString(R.string.search_subtitle), "Song", item.data.subtitle)
            MediaType.VIDEO -> String.format(context.getString(R.string.search_subtitle), "Video", item.data.subtitle)
            MediaType.PODCAST -> String.format(context.getString(R.string.search_subtitle), "Podcast", item.data.subtitle)
            MediaType.PODCAST_SHOW -> "Show"
            MediaType.UNKNOWN,
            MediaType.STORY,
            MediaType.PODCAST_EPISODE,
            MediaType.LYRICS -> ""
            MediaType.ALBUM -> String.format(context.getString(R.string.search_subtitle), "Album", item.data.subtitle)
            MediaType.PLAYLIST_MP3,
            MediaType.PLAYLIST_VIDEO -> "Playlist"
            MediaType.EVENT -> "Event"
        }
        with(binding.mediaItemSubtitle) {
            // Types mapped to "" (for example STORY) and a null PROFILE subtitle leave the
            // subtitle hidden.
            isVisible = subtitle.isNullOrEmpty().not()
            text = subtitle
            setTextColor(ContextCompat.getColor(binding.root.context, item.data.subtitleColor))
        }
        with(binding.mediaItemDescription) {
            isVisible = item.data.description.isNullOrEmpty().not()
            text = item.data.description
            setTextColor(ContextCompat.getColor(binding.root.context, item.data.subtitleColor))
        }
        with(binding.mediaItemMoreActionsBtn) {
            setImageResource(R.drawable.ic_close_black_24dp)
        }
        binding.explicitIcon.visibleOrGone(item.data.explicit)
        binding.downloaded.visibleOrGone(
            item.data.syncStatus == SyncStatus.STATUS_SYNCED)
        // The subtitle is indented when any badge is showing. A synced, non-explicit item gets
        // `spacing` here, and the explicit icon gets 0.
        with (binding.mediaItemSubtitle) {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                marginStart = if (item.data.syncStatus == SyncStatus.STATUS_SYNCED || item.data.explicit) spacing else 0
            }
        }

        // The explicit icon needs a gap only when the downloaded badge also shows before it, which
        // means both flags are true.
        with (binding.explicitIcon) {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                marginStart = if (item.data.syncStatus == SyncStatus.STATUS_SYNCED && item.data.explicit) spacing else 0
            }
        }

        // Listeners are replaced on each bind so they capture the current item, not one from a
        // recycled position.
        binding.mediaItemMoreActionsBtn.setOnClickListener {
            clickRemoveItem(item)
        }

        binding.root.setOnClickListener{
            clickRecentItem(item)
        }
    }

    companion object {
        /**
         * Inflates `media_list_item_view` through the `inflate` extension on `parent`, binds it,
         * and passes the loader and callbacks through unchanged.
         */
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            clickRemoveItem: (item: RecentSearchItem) -> Unit,
            clickRecentItem: (item: RecentSearchItem) -> Unit,
        ): RecentSearchViewHolder {
            return RecentSearchViewHolder(
                MediaListItemViewBinding.bind(parent.inflate(R.layout.media_list_item_view)),
                glide,
                clickRemoveItem,
                clickRecentItem
            )
        }
    }
}
