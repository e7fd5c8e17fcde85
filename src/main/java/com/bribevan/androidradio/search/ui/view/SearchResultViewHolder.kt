/*
 * Fills one search-result row from a ResultListItem. It picks a round or square thumbnail by media
 * type and loads it with Glide, then builds a subtitle for that type, in most cases through the
 * search_subtitle format string. It also shows the explicit and downloaded badges with matching
 * margins and connects the click, long-press and menu callbacks given at construction. create
 * inflates the media_list_item_view layout into a holder. bind runs on every reuse and sets
 * visibility, text, colors, margins and listeners again, so nothing left over from the previous
 * item is kept.
 */
package com.bribevan.androidradio.search.ui.view

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.databinding.MediaListItemViewBinding
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.ui.model.SearchResultListItem
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.androidradio.util.visibleOrGone

class SearchResultViewHolder(
    private val binding: MediaListItemViewBinding,
    private val glide: RequestManager,
    private val itemLongPressed: (MediaItemData) -> Unit,
    private val itemClicked: (MediaItemData) -> Unit,
    private val menuClicked: (MediaItemData) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once per holder through dpToPx with the root context. It is used as the start
     * margin in the badge layout step at the end of bind.
     */
    private val spacing = binding.root.context.dpToPx(4)

    fun bind(item: SearchResultListItem.ResultListItem) {
        val mediaItemData = item.data
        val ctx = binding.root.context

        // Artists, profiles and stories use the round thumbnail
        val showRoundIcon = mediaItemData.type == MediaType.ARTIST ||
                mediaItemData.type == MediaType.PROFILE ||
                mediaItemData.type == MediaType.STORY

        // Both icons are set on every bind, because a recycled holder may still show the icon
        // chosen for a different media type.
        binding.circleIcon.isVisible = showRoundIcon
        binding.squareIcon.isVisible = !showRoundIcon

        // The load target uses the same flag, so the image always goes into the icon that was just
        // made visible.
        glide
            .load(mediaItemData.thumbnail)
            .into(if (showRoundIcon) binding.circleIcon else binding.squareIcon)


        binding.mediaItemTitle.text = mediaItemData.title
        // This `when` is an expression over MediaType with no else branch, so it has to cover
        // every enum value. Adding a new MediaType will not compile until a branch is added here.
        val subtitle: String? = when (mediaItemData.type) {

            MediaType.ARTIST -> "Artist"
            MediaType.PLAYLIST_MP3, MediaType.PLAYLIST_VIDEO -> "Playlist"
            MediaType.MP3 -> {

                // The format's arguments are a fixed type label followed by the item's own
                // subtitle. For MP3 these are "Song" and then mediaItemData.subtitle.
                String.format(ctx.getString(R.string.search_subtitle), "Song", mediaItemData.subtitle)
            }
            MediaType.VIDEO -> {
                String.format(ctx.getString(R.string.search_subtitle), "Video", mediaItemData.subtitle)
            }
            MediaType.ALBUM -> {

                String.format(ctx.getString(R.string.search_subtitle), "Album", mediaItemData.subtitle)
            }
            MediaType.PODCAST -> {
                String.format(ctx.getString(R.string.search_subtitle), "Podcast", mediaItemData.subtitle)
            }
            MediaType.PROFILE -> {

                // Profiles show the raw subtitle with no label, so a null or empty value hides the
                // subtitle line.
                mediaItemData.subtitle
            }
            MediaType.PODCAST_SHOW -> "Show"
            MediaType.EVENT -> "Event"
            // Empty strings for these four types hide the subtitle view in the next step.
            MediaType.LYRICS -> ""
            MediaType.UNKNOWN -> ""
            MediaType.STORY -> ""
            MediaType.PODCAST_EPISODE -> ""
        }

        // Hidden for both null and "". For example, STORY yields "", so the subtitle view is
        // hidden.
        binding.mediaItemSubtitle.isVisible = !subtitle.isNullOrEmpty()

        binding.mediaItemSubtitle.text = subtitle
        // subtitleColor is resolved as a color resource id through ContextCompat. The description
        // below uses the same color.
        binding.mediaItemSubtitle.setTextColor(ContextCompat.getColor(binding.root.context, mediaItemData.subtitleColor))

        binding.mediaItemDescription.isVisible = !mediaItemData.description.isNullOrEmpty()
        binding.mediaItemDescription.text = mediaItemData.description
        binding.mediaItemDescription.setTextColor(ContextCompat.getColor(binding.root.context, mediaItemData.subtitleColor))


        // Listeners are set again on each bind, so each lambda refers to the item currently bound
        // and not to an earlier one.
        binding.root.setOnClickListener {
            itemClicked.invoke(mediaItemData)
        }

        binding.root.setOnLongClickListener {
            itemLongPressed.invoke(mediaItemData)
            // Returning true marks the long press as consumed, so no click is delivered for the
            // same gesture.
            return@setOnLongClickListener true
        }

        binding.mediaItemMoreActionsBtn.setOnClickListener {
            menuClicked.invoke(mediaItemData)
        }

        binding.explicitIcon.visibleOrGone(item.data.explicit)
        binding.downloaded.visibleOrGone(item.data.syncStatus == SyncStatus.STATUS_SYNCED)

        // updateLayoutParams casts to LinearLayout.LayoutParams and fails if the view's parent
        // gives it another kind. The subtitle gets spacing when either badge is shown: synced but
        // not explicit gives spacing here and 0 on the explicit icon.
        binding.mediaItemSubtitle.updateLayoutParams<LinearLayout.LayoutParams> {
            marginStart = if (mediaItemData.syncStatus == SyncStatus.STATUS_SYNCED || mediaItemData.explicit) spacing else 0
        }

        binding.explicitIcon.updateLayoutParams<LinearLayout.LayoutParams> {
            // The explicit icon gets spacing only when both badges are shown, so there is a gap
            // between them. With just one badge, or none, its margin is 0.
            marginStart = if (mediaItemData.syncStatus == SyncStatus.STATUS_SYNCED && mediaItemData.explicit) spacing else 0
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            itemLongPressed: (MediaItemData) -> Unit,
            itemClicked: (MediaItemData) -> Unit,
            menuClicked: (MediaItemData) -> Unit
        ): SearchResultViewHolder {
            // The inflated view is bound to the generated binding class, which the holder then
            // keeps.
            val mediaListItemBinding = MediaListItemViewBinding.bind(
                parent.inflate(R.layout.media_list_item_view)
            )
            return SearchResultViewHolder(mediaListItemBinding, glide, itemLongPressed, itemClicked, menuClicked)
        }
    }
}
