/*
 * Binds one media list row, choosing circle or square artwork by media type and loading it with
 * Glide. It indents the artwork when a track position is shown, sets the subtitle and description
 * colours, and spaces the subtitle badges by sync status and explicit flag. Clicks, long presses
 * and menu taps all go to one `onClick` callback as an `Action`. Holders are recycled, so `bind`
 * sets every margin, visibility and listener on every call.
 */
@file:JvmName("MediaItemViewHolderKt")

package com.bribevan.androidradio.common.viewholders

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.extensions.inflate
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.databinding.MediaListItemViewBinding
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.androidradio.util.visibleOrGone

/**
 * Turned into pixels once per holder by `dpToPx` and used as the gap beside the badges.
 */
const val FOUR_DP = 4

class MediaItemViewHolder(
        private val binding: MediaListItemViewBinding,
        private val glide: RequestManager,
        private val onClick: (action: Action) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Replaced on every `bind`; reading it before the first bind throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var data: MediaItemData
    private val spacing: Int = binding.root.context.dpToPx(FOUR_DP)
    private val largeSpacing: Int = binding.root.context.resources.getDimensionPixelOffset(R.dimen.spacing_3xl)

    fun bind(data: MediaItemData) {
        this.data = data
        // Artists, profiles and stories get the circle icon and all other types get the square
        // one, so exactly one of the two icon views is visible.
        val circleIcon = data.type == MediaType.ARTIST || data.type == MediaType.PROFILE || data.type == MediaType.STORY

        binding.circleIcon.isVisible = circleIcon
        binding.squareIcon.isVisible = !circleIcon

        binding.trackPos.visibleOrGone(!data.trackPos.isNullOrEmpty())
        binding.trackPos.text = data.trackPos

        // Indent the artwork to leave room for the track position
        if (!data.trackPos.isNullOrEmpty()) {
            (binding.squareIcon.layoutParams as ConstraintLayout.LayoutParams).run {
                marginStart = largeSpacing
                // Assigning the params back calls `setLayoutParams`, which requests a new layout;
                // changing the margin alone would not.
                binding.squareIcon.layoutParams = this
            }
            (binding.circleIcon.layoutParams as ConstraintLayout.LayoutParams).run {
                marginStart = largeSpacing
                binding.circleIcon.layoutParams = this
            }
        } else {
            (binding.circleIcon.layoutParams as ConstraintLayout.LayoutParams).run {
                marginStart = 0
                binding.circleIcon.layoutParams = this
            }
            (binding.squareIcon.layoutParams as ConstraintLayout.LayoutParams).run {
                marginStart = 0
                binding.squareIcon.layoutParams = this
            }
        }


        // Only the visible icon gets the new image.
        glide
                .load(data.thumbnail)
                .into(if (circleIcon) binding.circleIcon else binding.squareIcon)

        binding.mediaItemSubtitle.setTextColor(ContextCompat.getColor(
                binding.root.context, data.subtitleColor))
        binding.mediaItemTitle.text = data.title
        binding.mediaItemSubtitle.isVisible = !data.subtitle.isNullOrEmpty()
        binding.mediaItemSubtitle.text = data.subtitle
        binding.mediaItemSubtitle.setTextColor(
                ContextCompat.getColor(binding.root.context, data.subtitleColor)
        )
        binding.explicitIcon.visibleOrGone(data.explicit)
        binding.downloaded.visibleOrGone(data.syncStatus == SyncStatus.STATUS_SYNCED)

        (binding.mediaItemSubtitle.layoutParams as LinearLayout.LayoutParams).run {
            // With neither flag, both margins are 0. Explicit only gives the subtitle `spacing`
            // and the explicit icon 0. Synced and explicit gives both `spacing`.
            marginStart = if (data.syncStatus != SyncStatus.STATUS_SYNCED && !data.explicit) 0 else spacing
            binding.mediaItemSubtitle.layoutParams = this
        }

        (binding.explicitIcon.layoutParams as LinearLayout.LayoutParams).run {
            marginStart = if (data.syncStatus == SyncStatus.STATUS_SYNCED && data.explicit) spacing else 0
            binding.explicitIcon.layoutParams = this
        }

        binding.mediaItemDescription.visibleOrGone(!data.description.isNullOrEmpty())
        binding.mediaItemDescription.text = data.description
        binding.mediaItemDescription.setTextColor(
                ContextCompat.getColor(binding.root.context, data.subtitleColor)
        )

        binding.reorderBtn.visibleOrGone(data.showReorder)
        // Reorder mode hides the more-actions button and the collaborator avatar.
        binding.mediaItemMoreActionsBtn.visibleOrGone(data.hasMoreOptions && !data.showReorder)
        binding.mediaItemAddedByImage.visibleOrGone(data.collaborator != null && !data.showReorder)

        // The lambda captures this bind's `data`, so a click reports the item currently shown.
        binding.root.setOnClickListener { onClick(Action.ItemClicked(data)) }

        if (data.hasMoreOptions) {
            // Returning true consumes the long press, so a plain click does not also fire.
            binding.root.setOnLongClickListener {
                onClick(Action.ItemLongPressed(data))
                true
            }
            binding.mediaItemMoreActionsBtn.setOnClickListener {
                onClick(Action.ItemMenuClicked(data))
            }
        } else {
            // The listeners are cleared so a recycled row does not keep the actions of an item
            // that had options.
            binding.root.setOnLongClickListener(null)
            binding.mediaItemMoreActionsBtn.setOnClickListener(null)
        }

        data.collaborator?.let {
            glide
                    .load(it.thumbnail)
                    .circleCrop()
                    .into(binding.mediaItemAddedByImage)
            binding
                    .mediaItemAddedByImage
                    .contentDescription = binding
                    .root
                    .context
                    .getString(R.string.content_description_playlist_added_by_user_description, it.displayName)
        }
    }

    sealed class Action {
        /**
         * Nothing in this holder emits `ReelClicked`.
         */
        data class ReelClicked(val selectedId: Int) : Action()
        data class ItemMenuClicked(val data: MediaItemData) : Action()
        data class ItemLongPressed(val data: MediaItemData) : Action()
        data class ItemClicked(val data: MediaItemData) : Action()
    }

    companion object {
        /**
         * Inflates the row layout for `parent` and wraps it in a binding.
         */
        fun create(parent: ViewGroup, glide: RequestManager, onClick: (action: Action) -> Unit) = MediaItemViewHolder(
                MediaListItemViewBinding.bind(parent.inflate(R.layout.media_list_item_view)), glide, onClick
        )
    }
}
