/*
 * Shows the home browse screen as a vertical list of sections, each drawn by a holder chosen from
 * the section's mediaId string. getItemViewType maps that string to a ViewType ordinal.
 * onCreateViewHolder turns the ordinal back into the enum to inflate a view binding or create a
 * ComposeView. onBindViewHolder casts the holder to the matching class and binds the section.
 * Nested RecyclerViews get their item adapters and decorations once, in holder init, and bind only
 * submits new lists. Every click in any section becomes an HBSCallback passed to the single
 * callbacks lambda, with an ad click event when the item's extras carry a campaign id.
 */
package com.bribevan.androidradio.main

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.WebViewActivity
import com.bribevan.androidradio.common.HBSItemDecorator
import com.bribevan.androidradio.common.HBSSectionMetadata
import com.bribevan.androidradio.common.adapters.HBSItemsAdapter
import com.bribevan.androidradio.common.adapters.HomeBrowseSpecialType
import com.bribevan.androidradio.common.viewholders.ReelsCarouselViewHolder
import com.bribevan.androidradio.cta.ui.model.CtaFeed
import com.bribevan.androidradio.cta.ui.utils.toAction
import com.bribevan.androidradio.cta.ui.view.CtaFeedContent
import com.bribevan.androidradio.databinding.GridViewBinding
import com.bribevan.androidradio.databinding.LiveSectionViewBinding
import com.bribevan.androidradio.databinding.SliderSquareViewBinding
import com.bribevan.androidradio.databinding.SliderViewBinding
import com.bribevan.androidradio.databinding.StoriesHomeBrowseSectionItemBinding
import com.bribevan.androidradio.databinding.TitleViewBinding
import com.bribevan.androidradio.stories.Story
import com.bribevan.androidradio.ui.composables.pagers.SliderRowItem
import com.bribevan.androidradio.ui.composables.pagers.SliderRowsPager
import com.bribevan.androidradio.ui.composables.pagers.resolveSliderRowsLayout
import com.bribevan.androidradio.ui.composables.pagers.toSliderRowsPages
import com.bribevan.androidradio.common.HomeBrowseMetadata
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.model.CtaActionInfo
import kotlinx.collections.immutable.toImmutableList

/**
 * Columns in the GRID section's GridLayoutManager.
 */
private const val GRID_COLUMNS = 2
/**
 * Grid cell spacing in dp, converted to pixels with the display density in the grid decoration.
 */
private const val EIGHT_DP = 8
private const val SIXTEEN_DP = 16

/**
 * callbacks receives every user event from every section. glideRequestManager is shared with all
 * nested adapters. context is used for item decorations, resources and starting WebViewActivity.
 */
class HBSSectionItemsAdapter(
    private val glideRequestManager: RequestManager,
    val context: Context,
    private val callbacks: (callback: HBSCallback) -> Unit,
) : ListAdapter<HBSSectionMetadata, androidx.recyclerview.widget.RecyclerView.ViewHolder>(
    HBSSectionMetadata.Companion.HBSSectionMetadataDiffCallback(),
) {
    /**
     * View type ids are these ordinals. getItemViewType and onCreateViewHolder both go through
     * ordinal and entries, so reordering the entries keeps them consistent.
     */
    enum class ViewType {
        VIEW_TYPE_HEADER,
        VIEW_TYPE_SLIDER_SQUARE,
        VIEW_TYPE_SLIDER,
        VIEW_TYPE_BOX,
        VIEW_TYPE_GRID,
        VIEW_TYPE_LIVE,
        VIEW_TYPE_MENU,
        VIEW_TYPE_SELFIES,
        VIEW_TYPE_SLIDER_ROWS,
        VIEW_TYPE_CTA_FEED,
        VIEW_TYPE_REELS,
    }

    /**
     * Example: mediaId "BOX" gives VIEW_TYPE_BOX, ordinal 3. Any mediaId outside this list throws,
     * so a section with an unknown id fails as soon as the list lays it out.
     */
    override fun getItemViewType(position: Int): Int {
        val mediaId = getItem(position).mediaId
        return when (mediaId) {
            "SLIDER" -> ViewType.VIEW_TYPE_SLIDER.ordinal
            "SELFIES" -> ViewType.VIEW_TYPE_SELFIES.ordinal
            "SECTION_REELS" -> ViewType.VIEW_TYPE_REELS.ordinal
            "TV" -> ViewType.VIEW_TYPE_LIVE.ordinal
            "BOX" -> ViewType.VIEW_TYPE_BOX.ordinal
            "GRID" -> ViewType.VIEW_TYPE_GRID.ordinal
            "MENU" -> ViewType.VIEW_TYPE_MENU.ordinal
            "SECTION_CTA_FEED" -> ViewType.VIEW_TYPE_CTA_FEED.ordinal
            "SLIDER_SQUARE" -> ViewType.VIEW_TYPE_SLIDER_SQUARE.ordinal
            "SLIDER_ROWS" -> ViewType.VIEW_TYPE_SLIDER_ROWS.ordinal
            "HEADER" -> ViewType.VIEW_TYPE_HEADER.ordinal
            else -> throw UnsupportedOperationException(
                "Unsupported viewType for mediaId=$mediaId",
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // entries[viewType] is valid only for ids produced by getItemViewType above.
        return when (ViewType.entries[viewType]) {
            ViewType.VIEW_TYPE_SLIDER_SQUARE -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SliderSquareViewBinding.inflate(layoutInflater, parent, false)
                SliderSquareViewHolder(binding)
            }

            ViewType.VIEW_TYPE_HEADER -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = TitleViewBinding.inflate(layoutInflater, parent, false)
                TitleViewHolder(binding)
            }

            // BOX and SLIDER share a layout and holder class, but they keep different view type
            // ids, so RecyclerView pools their holders separately.
            ViewType.VIEW_TYPE_SLIDER, ViewType.VIEW_TYPE_BOX -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SliderViewBinding.inflate(layoutInflater, parent, false)
                SliderViewHolder(binding)
            }

            ViewType.VIEW_TYPE_GRID -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = GridViewBinding.inflate(layoutInflater, parent, false)
                GridViewHolder(binding)
            }

            ViewType.VIEW_TYPE_LIVE -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = LiveSectionViewBinding.inflate(layoutInflater, parent, false)
                LiveSectionViewHolder(binding)
            }

            // Compose sections use a bare ComposeView as the item view. Each holder sets the
            // composition strategy in init and calls setContent on every bind.
            ViewType.VIEW_TYPE_MENU -> {
                MenuViewHolder(ComposeView(parent.context))
            }

            ViewType.VIEW_TYPE_SELFIES -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = StoriesHomeBrowseSectionItemBinding.inflate(layoutInflater, parent, false)
                StoriesViewHolder(binding)
            }

            ViewType.VIEW_TYPE_SLIDER_ROWS -> {
                SliderRowsPagerViewHolder(ComposeView(parent.context))
            }

            ViewType.VIEW_TYPE_CTA_FEED -> {
                CtaFeedViewHolder(ComposeView(parent.context))
            }

            ViewType.VIEW_TYPE_REELS -> {
                // The reels holder is not an inner class here, so it receives callbacks directly.
                ReelsCarouselViewHolder(ComposeView(parent.context), callbacks)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionData = getItem(position)!!
        // Dispatch uses the id the holder was created with, so each cast matches the class built
        // for that id in onCreateViewHolder.
        when (ViewType.entries[holder.itemViewType]) {
            ViewType.VIEW_TYPE_SLIDER_SQUARE -> {
                (holder as SliderSquareViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_HEADER -> {
                (holder as TitleViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_SLIDER, ViewType.VIEW_TYPE_BOX -> {
                (holder as SliderViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_GRID -> {
                (holder as GridViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_LIVE -> {
                (holder as LiveSectionViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_MENU -> {
                (holder as MenuViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_SELFIES -> {
                (holder as StoriesViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_SLIDER_ROWS -> {
                (holder as SliderRowsPagerViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_CTA_FEED -> {
                (holder as CtaFeedViewHolder).bind(sectionData)
            }

            ViewType.VIEW_TYPE_REELS -> {
                (holder as ReelsCarouselViewHolder).bind(sectionData)
            }
        }
    }

    /**
     * Compose holders release their composition when recycled. Their strategy alone would keep it
     * until the view tree's lifecycle is destroyed, and the next bind rebuilds it with setContent.
     * All other holders take the default path.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is MenuViewHolder) {
            holder.composeView.disposeComposition()
        } else if (holder is CtaFeedViewHolder) {
            holder.composeView.disposeComposition()
        } else if (holder is SliderRowsPagerViewHolder) {
            holder.composeView.disposeComposition()
        } else if (holder is ReelsCarouselViewHolder) {
            holder.composeView.disposeComposition()
        } else {
            super.onViewRecycled(holder)
        }
    }

    /**
     * Shows the stories row. Tapping a story sends StorySelected with stories built from the
     * currently bound section.
     */
    inner class StoriesViewHolder(val binding: StoriesHomeBrowseSectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Written on every bind and read by the click lambda created once in init, so a click
         * always sees the latest bound section.
         */
        private lateinit var sectionMetaData: HBSSectionMetadata

        init {
            binding.storiesRecyclerView.adapter =
                HBStoriesListAdapter(
                    glideRequestManager = glideRequestManager,
                ) {
                    // Only items that have a media uri, an icon and extras become Story.Dubsmash
                    // entries. `it` is the position reported by HBStoriesListAdapter and is passed
                    // through as startIndex.
                    callbacks.invoke(
                        HBSCallback.StorySelected(
                            sectionMetaData.sectionItems
                                .filter { item ->
                                    item.mediaItem.description.mediaUri != null &&
                                        item.iconUri != null &&
                                        item.mediaItem.description.extras != null
                                }.map { item ->
                                    Story.Dubsmash.fromMediaItem(item.mediaItem)
                                },
                            it,
                        ),
                    )
                }
            // Decorations are added in init because adding them in bind would stack another one on
            // each reuse.
            binding.storiesRecyclerView.addItemDecoration(HBSItemDecorator(context))
        }

        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            sectionMetaData = hbsSectionMetadata
            val adapter = binding.storiesRecyclerView.adapter as HBStoriesListAdapter
            adapter.submitList(hbsSectionMetadata.sectionItems)
        }
    }

    /**
     * Menu section drawn in Compose from the bound section's items.
     */
    inner class MenuViewHolder(val composeView: ComposeView) :
        RecyclerView.ViewHolder(composeView) {
        init {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            val sectionItems = hbsSectionMetadata.sectionItems
            val menuItems =
                sectionItems
                    .map {
                        // A missing title becomes an empty string, and a missing icon stays null.
                        HomeBrowseMenuItem(
                            title = it.title ?: "",
                            iconUrl = it.iconUri?.toString(),
                        )
                    }.toImmutableList()
            composeView.setContent {
                RJAppTheme {
                    // remember is keyed on sectionItems, so binding a new list builds a new click
                    // lambda. The position indexes sectionItems, which has the same order as
                    // menuItems.
                    val onItemClickFun =
                        remember(sectionItems, this@HBSSectionItemsAdapter) {
                            { position: Int ->
                                val selectedItem = sectionItems[position].mediaItem
                                callbacks(
                                    HBSCallback.MediaItemSelected(
                                        mediaItem = selectedItem,
                                        trackClickEvent = selectedItem.toAdClickEventOrNull(AdClickEvent.Placement.HOME),
                                    ),
                                )
                            }
                        }
                    HomeBrowseMenuContent(
                        items = menuItems,
                        onItemClick = onItemClickFun,
                    )
                }
            }
        }
    }

    inner class SliderSquareViewHolder(val binding: SliderSquareViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            val layoutManager = binding.sliderSquareRecyclerView.layoutManager as LinearLayoutManager
            // Nested prefetch count: this row asks for 4 items to be prepared ahead of it
            // scrolling into view, and the slider row asks for 3.
            layoutManager.initialPrefetchItemCount = 4
            binding.sliderSquareRecyclerView.addItemDecoration(HBSItemDecorator(context))
            // The item adapter is created once per holder, and bind only submits the new list so
            // the nested adapter diffs it.
            binding.sliderSquareRecyclerView.adapter =
                HBSItemsAdapter(
                    glideRequestManager = glideRequestManager,
                    onMediaClick = {
                        callbacks.invoke(
                            HBSCallback.MediaItemSelected(
                                it,
                                trackClickEvent = it.toAdClickEventOrNull(AdClickEvent.Placement.HOME),
                            ),
                        )
                    },
                    homeBrowseSpecialType = HomeBrowseSpecialType.SLIDER_SQUARE,
                )
        }

        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            val adapter = binding.sliderSquareRecyclerView.adapter as HBSItemsAdapter
            adapter.submitList(hbsSectionMetadata.sectionItems)
        }
    }

    inner class SliderViewHolder(val binding: SliderViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            val layoutManager = binding.sliderRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.initialPrefetchItemCount = 3
            binding.sliderRecyclerView.addItemDecoration(HBSItemDecorator(context))
            // Besides media clicks, link clicks open WebViewActivity. The URL comes from the
            // item's ATTR_LINK_URL extra and the item title is used as the toolbar title.
            binding.sliderRecyclerView.adapter =
                HBSItemsAdapter(
                    glideRequestManager = glideRequestManager,
                    onMediaClick = {
                        callbacks.invoke(
                            HBSCallback.MediaItemSelected(
                                it,
                                trackClickEvent = it.toAdClickEventOrNull(AdClickEvent.Placement.HOME),
                            ),
                        )
                    },
                    onLinkClick = {
                        val customTabsIntent = Intent(context, WebViewActivity::class.java)
                        customTabsIntent.data = Uri.parse(it.mediaItem.description.extras?.getString("com.bribevan.androidradio.ATTR_LINK_URL"))
                        customTabsIntent.putExtra("toolbarTitle", it.title)
                        context.startActivity(customTabsIntent)
                    },
                    homeBrowseSpecialType = HomeBrowseSpecialType.SLIDER,
                )
        }

        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            val adapter = binding.sliderRecyclerView.adapter as HBSItemsAdapter
            adapter.submitList(hbsSectionMetadata.sectionItems)
        }
    }

    inner class SliderRowsPagerViewHolder(
        val composeView: ComposeView,
    ) :
        RecyclerView.ViewHolder(composeView) {
        init {
            // Holds the composition until the view tree's lifecycle is destroyed. onViewRecycled
            // disposes it earlier.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        fun bind(sectionData: HBSSectionMetadata) {
            composeView.setContent {
                // A rowCount of 0 or less is raised to 1, so every page still gets at least one
                // row.
                val rowCount = sectionData.rowCount.coerceAtLeast(1)
                RJAppTheme {
                    // Layout depends only on showCount here, because the compact layout is always
                    // off.
                    val layout = resolveSliderRowsLayout(showCount = sectionData.showCount, useCompactLayout = false)
                    // Each section item becomes a SliderRowItem whose id and mediaId both hold the
                    // item's mediaId. toSliderRowsPages then groups the items into pages using
                    // rowCount and layout.
                    val pages = sectionData.sectionItems.map { item ->
                        SliderRowItem(
                            id = item.mediaId,
                            thumbnailUrl = item.iconUri?.toString().orEmpty(),
                            title = item.title.orEmpty(),
                            subtitle = item.subtitle,
                            shape = item.displayShape,
                            explicit = item.isExplicit,
                            mediaId = item.mediaId,
                        )
                    }.toSliderRowsPages(rowCount, layout)
                    val onItemClick = rememberSliderRowsPagerItemClick()
                    // A clicked row is mapped back to its section item by mediaId. With duplicate
                    // ids the first match wins, and with no match the click is ignored.
                    SliderRowsPager(
                        pagerItems = pages,
                        onItemClick = { row -> sectionData.sectionItems.firstOrNull { it.mediaId == row.id }?.let(onItemClick) },
                        layout = layout,
                        pageRowCount = rowCount,
                    )
                }
            }
        }

        /**
         * Keyed only on the adapter, so the lambda stays the same across recompositions. It reads
         * everything it needs from the clicked item.
         */
        @Composable
        private fun rememberSliderRowsPagerItemClick(): (HomeBrowseMetadata) -> Unit =
            remember(this@HBSSectionItemsAdapter) {
                { item: HomeBrowseMetadata ->
                    val mediaItem = item.mediaItem
                    // HOME placement, the same as the other section clicks in this adapter.
                    val adClickEvent = mediaItem.toAdClickEventOrNull(AdClickEvent.Placement.HOME)
                    callbacks(
                        HBSCallback.MediaItemSelected(
                            mediaItem = mediaItem,
                            trackClickEvent = adClickEvent,
                        ),
                    )
                }
            }
    }

    inner class CtaFeedViewHolder(val composeView: ComposeView) :
        RecyclerView.ViewHolder(composeView) {
        init {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        /**
         * CTA feed card built from the first item's title, subtitle, icon and extras.
         */
        fun bind(sectionData: HBSSectionMetadata) {
            composeView.setContent {
                RJAppTheme {
                    val section =
                        sectionData.sectionItems.firstOrNull() ?: return@RJAppTheme
                    val description = section.mediaItem.description
                    // requireNotNull throws during composition when extras, ATTR_MEDIA_TYPE or
                    // ATTR_BUTTON_TEXT are missing. The other CtaActionInfo fields may be null.
                    val extras = requireNotNull(description.extras)
                    val ctaActionInfo =
                        CtaActionInfo(
                            type = requireNotNull(extras.getString("com.bribevan.androidradio.ATTR_MEDIA_TYPE")),
                            id = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID"),
                            link = extras.getString("com.bribevan.androidradio.ATTR_LINK_URL"),
                            actionKey = extras.getString("com.bribevan.androidradio.ATTR_ACTION_KEY"),
                            email = extras.getString("com.bribevan.androidradio.ATTR_EMAIL_KEY"),
                        )
                    // When CtaActionInfo maps to no action, the card is not shown.
                    val action = ctaActionInfo.toAction() ?: return@RJAppTheme
                    // gridunit_2 padding on all four sides.
                    val feedModifier =
                        Modifier
                            .padding(
                                horizontal =
                                RJAppTheme.dimensions.gridunit_2,
                            ).padding(
                                vertical =
                                RJAppTheme.dimensions.gridunit_2,
                            )
                    // The campaign id is read when the button is clicked and tagged with FEED
                    // placement, unlike the HOME placement used by the other sections.
                    val onAction =
                        remember(this@HBSSectionItemsAdapter, action, extras) {
                            {
                                val adClickEvent =
                                    extras.getString("com.bribevan.androidradio.CAMPAIGN_ID")?.let { campaignId ->
                                        AdClickEvent(
                                            id = campaignId,
                                            placement = AdClickEvent.Placement.FEED,
                                        )
                                    }
                                callbacks(
                                    HBSCallback.ActionRequested(
                                        action = action,
                                        trackClickEvent = adClickEvent,
                                    ),
                                )
                            }
                        }
                    // Closing sends the full CtaActionInfo so the receiver can tell which feed was
                    // dismissed.
                    val onClose =
                        remember(this@HBSSectionItemsAdapter, ctaActionInfo) {
                            { callbacks(HBSCallback.CloseCtaFeedRequested(data = ctaActionInfo)) }
                        }
                    // A missing title or subtitle becomes an empty string. Bundle.getBoolean gives
                    // false when hideClose or isFarsi is absent.
                    CtaFeedContent(
                        ctaFeed =
                            CtaFeed(
                                title = section.title ?: "",
                                description = section.subtitle ?: "",
                                buttonText = requireNotNull(extras.getString("com.bribevan.androidradio.ATTR_BUTTON_TEXT")),
                                photoUrl = section.iconUri?.toString(),
                                hideClose = extras.getBoolean("com.bribevan.androidradio.ATTR_HIDE_CLOSE_ICON"),
                                isFarsi = extras.getBoolean("com.bribevan.androidradio.IS_FARSI"),
                            ),
                        onAction = onAction,
                        onCloseAction = onClose,
                        modifier = feedModifier,
                    )
                }
            }
        }
    }

    inner class GridViewHolder(val binding: GridViewBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The layout manager is set in code, so the grid always has GRID_COLUMNS columns.
            binding.homeGridRecyclerView.layoutManager = GridLayoutManager(binding.root.context, GRID_COLUMNS)
            // Even spacing around each grid cell
            binding.homeGridRecyclerView.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        // Example: at density 2.0 the spacing is 16 px, so each cell gets 8 px on
                        // every side. That leaves 16 px between neighbours and 8 px at the outer
                        // edges.
                        val spacing = (EIGHT_DP * context.resources.displayMetrics.density).toInt()
                        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
                    }
                },
            )
            // Grid clicks become MediaItemSelected events with HOME ad tracking.
            binding.homeGridRecyclerView.adapter =
                HBSItemsAdapter(
                    glideRequestManager = glideRequestManager,
                    onMediaClick = { mediaItem ->
                        callbacks.invoke(
                            HBSCallback.MediaItemSelected(
                                mediaItem,
                                trackClickEvent = mediaItem.toAdClickEventOrNull(AdClickEvent.Placement.HOME),
                            ),
                        )
                    },
                    homeBrowseSpecialType = HomeBrowseSpecialType.GRID,
                )
        }

        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            val adapter = binding.homeGridRecyclerView.adapter as HBSItemsAdapter
            adapter.submitList(hbsSectionMetadata.sectionItems)
        }
    }

    inner class LiveSectionViewHolder(val binding: LiveSectionViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            // Only the first item is shown, and first() throws on an empty section, so a TV
            // section needs at least one item.
            val metaData = hbsSectionMetadata.sectionItems.first()
            glideRequestManager
                .load(metaData.iconUri)
                .into(binding.nowIconView)
            // The listener is replaced on every bind, so it always captures the item currently
            // shown.
            binding.nowView.setOnClickListener {
                callbacks.invoke(
                    HBSCallback.MediaItemSelected(
                        metaData.mediaItem,
                        trackClickEvent = metaData.mediaItem.toAdClickEventOrNull(AdClickEvent.Placement.HOME),
                    ),
                )
            }
            binding.nowTextView.text = metaData.title
        }
    }

    inner class TitleViewHolder(val binding: TitleViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(hbsSectionMetadata: HBSSectionMetadata) {
            // "See all" shows only when showLink is exactly true and a title exists. Null or false
            // hides it.
            binding.headerSeeAllBtn.visibility =
                if (hbsSectionMetadata.showLink == true &&
                    hbsSectionMetadata.sectionTitle != null
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.headerText.text = hbsSectionMetadata.sectionTitle
            // With a null sectionLink the button does nothing. Otherwise the link becomes the
            // media id of a browsable MediaItem, sent without ad tracking.
            binding.headerSeeAllBtn.setOnClickListener {
                if (hbsSectionMetadata.sectionLink != null) {
                    val mediaDescription =
                        MediaDescriptionCompat
                            .Builder()
                            .run {
                                setMediaId(hbsSectionMetadata.sectionLink)
                                build()
                            }
                    val mediaItem =
                        MediaBrowserCompat.MediaItem(
                            mediaDescription,
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                        )
                    callbacks(HBSCallback.MediaItemSelected(mediaItem, trackClickEvent = null))
                }
            }
        }
    }
}
