/*
 * Shows one home-browse card in a RecyclerView: artwork, title, subtitle and explicit badge. The
 * constructor sizes the artwork once from screen width, item count and layout type, and the holder
 * keeps that size for as long as it exists. bind then applies the shape, text styling, image and
 * click routing for each item. Items whose mediaId starts with "__LINK__" go to onLinkClick, and
 * all others go to itemClick.
 */
package com.bribevan.androidradio.common.viewholders

import android.support.v4.media.MediaBrowserCompat
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.shape.ShapeAppearanceModel
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.androidradio.common.HomeBrowseMetadata
import com.bribevan.androidradio.common.adapters.HomeBrowseSpecialType
import com.bribevan.androidradio.databinding.HomeBrowseSpecialItemBinding
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.screenSize
import com.bribevan.androidradio.util.visible
import com.bribevan.androidradio.util.visibleOrGone
import com.bribevan.domain.model.DisplayTitleStyle

class HomeBrowseSpecialItemViewHolder(
    val binding: HomeBrowseSpecialItemBinding,
    private val glideRequestManager: RequestManager,
    itemCount: Int,
    homeBrowseSpecialType: HomeBrowseSpecialType,
    private val itemClick: (MediaBrowserCompat.MediaItem) -> Unit,
    private val onLinkClick: ((HomeBrowseMetadata) -> Unit)? = null,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Lazy, so each shape model is built on first use from the item's context and then reused
     * across binds.
     */
    private val circleModel by lazy {
        ShapeAppearanceModel.builder(itemView.context, R.style.ShapeAppearance_App_Circle, 0)
            .build()
    }

    private val roundedModel by lazy {
        ShapeAppearanceModel.builder(itemView.context, R.style.ShapeAppearance_App_RoundedRectangle, 0)
            .build()
    }

    init {
        val context = binding.root.context
        val size = when (homeBrowseSpecialType) {
            HomeBrowseSpecialType.GRID -> {
                // Two columns across the screen width minus 16dp and 32dp of spacing. If dpToPx
                // gives 48 and 96, a 1080px screen yields (1080-48-96)/2 = 468px, square.
                val width =
                    (screenSize(context).x - dpToPx(context, 16) - dpToPx(context, 32)) / 2
                width to width
            }
            HomeBrowseSpecialType.SLIDER -> {
                val spec = screenSize(context)
                // Fewer items subtract less margin, so a single item is widest: 32dp for one, 64dp
                // for two, 96dp for three or more.
                val width = when (itemCount) {
                    1 -> spec.x - dpToPx(context, 32)
                    2 -> spec.x - dpToPx(context, 64)
                    else -> spec.x - dpToPx(context, 96)
                }
                // The height is 55% of the width, so a 600px-wide card is 330px tall.
                width to (width * 0.55).toInt()
            }
            HomeBrowseSpecialType.SLIDER_SQUARE -> {
                val spec = screenSize(context)
                // Three 16dp gaps are removed and the rest is divided by 2.5, so two and a half
                // items fit across the screen.
                val width = ((spec.x - dpToPx(context, 16) * 3) / 2.5).toInt()
                width to width
            }
        }
        // The existing params object is changed in place. The image view therefore picks up the
        // size at its next layout.
        val lp = binding.hbsMediaArtImage.layoutParams
        lp.width = size.first
        lp.height = size.second
    }

    fun bind(homeBrowseMetadata: HomeBrowseMetadata) {
        val (shapeModel, textGravity) = when (homeBrowseMetadata.displayShape) {
            DisplayShape.CIRCLE -> circleModel to Gravity.CENTER
            DisplayShape.ROUNDED_CORNERS -> roundedModel to Gravity.START
        }
        binding.hbsMediaItemTitle.gravity = textGravity
        binding.mediaItemSubtitle.gravity = textGravity
        binding.hbsMediaArtImage.shapeAppearanceModel = shapeModel

        // The listener is replaced on every bind, so a recycled holder routes clicks for its
        // current item.
        binding.root.setOnClickListener {
            if (homeBrowseMetadata.mediaId.startsWith("__LINK__")) {
                onLinkClick?.invoke(homeBrowseMetadata)
            } else {
                itemClick(homeBrowseMetadata.mediaItem)
            }
        }

        if (homeBrowseMetadata.iconUri != null) {
            glideRequestManager
                .load(homeBrowseMetadata.iconUri)
                .into(binding.hbsMediaArtImage)
        } else {
            // Clearing cancels any load still pending from an item this recycled holder showed
            // before, so a stale image cannot arrive afterwards.
            glideRequestManager.clear(binding.hbsMediaArtImage)
            binding.hbsMediaArtImage.setImageDrawable(null)
        }

        binding.hbsExplicit.visibleOrGone(homeBrowseMetadata.isExplicit)

        val hasSecondaryTitle = !homeBrowseMetadata.subtitle.isNullOrEmpty()
        when (homeBrowseMetadata.displayTitleStyle) {
            DisplayTitleStyle.CAPTION -> binding.hbsMediaItemTitle.setTextAppearance(R.style.RJBodyMedium)
            // A null title style is treated the same as PRIMARY.
            DisplayTitleStyle.PRIMARY, null -> binding.hbsMediaItemTitle.setTextAppearance(R.style.RJTitleSmall)
        }
        if (!homeBrowseMetadata.title.isNullOrEmpty()) {
            binding.hbsMediaItemTitle.text = homeBrowseMetadata.title
            // The title may take two lines only when there is no subtitle below it.
            binding.hbsMediaItemTitle.maxLines = if (hasSecondaryTitle) 1 else 2
            binding.hbsMediaItemTitle.visible()
        } else {
            binding.hbsMediaItemTitle.gone()
        }

        if (!homeBrowseMetadata.subtitle.isNullOrEmpty()) {
            binding.mediaItemSubtitle.text = homeBrowseMetadata.subtitle
            binding.mediaItemSubtitle.visible()
        } else {
            binding.mediaItemSubtitle.gone()
        }
    }
}
