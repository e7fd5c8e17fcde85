/*
 * Renders an artist page as one RecyclerView list of mixed rows, turning each ListItem subtype
 * into its own kind of row. getItemViewType maps an item's type to a ViewType ordinal,
 * onCreateViewHolder builds the holder for that ordinal, and onBindViewHolder casts the holder
 * back by the item's type, so the three mappings must stay in step. Every holder's clicks reach
 * the single onClick callback as Actions, either directly or through handleAction. Holders backed
 * by a ComposeView dispose their composition when recycled.
 */
package com.bribevan.androidradio.artist.ui.view

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.adapters.SimilarArtistsViewHolder
import com.bribevan.androidradio.adapters.SquareItemsCarouselViewHolder
import com.bribevan.androidradio.artist.ui.model.ListItem
import com.bribevan.androidradio.artist.ui.model.MediaListItem
import com.bribevan.androidradio.artist.ui.model.Reel
import com.bribevan.androidradio.artist.ui.model.ReelMoreTitle
import com.bribevan.androidradio.artist.ui.model.SectionHeaderListItem
import com.bribevan.androidradio.artist.ui.model.SimilarArtists
import com.bribevan.androidradio.artist.ui.model.SquareItemCarousel
import com.bribevan.androidradio.artist.ui.model.VideosListItem
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.SectionHeaderItemDelegate
import com.bribevan.androidradio.common.viewholders.MediaItemViewHolder
import com.bribevan.androidradio.common.viewholders.SectionHeaderViewHolder

/**
 * The glide RequestManager is shared by the holders that load images, and onClick receives every
 * user event this adapter reports.
 */
class ArtistPageAdapter(
    private val glide: RequestManager,
    private val onClick: (Actions) -> Unit
) :
    ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItem.DIFF_CALLBACK) {
    /**
     * These are the only events the adapter passes out; holder-specific actions are translated
     * into them before onClick is called.
     */
    sealed class Actions {
        data class SeeAll(val mediaId: String) : Actions()
        data class ItemClicked(val mediaItemData: MediaItemData) : Actions()
        data class ItemMenuClicked(val mediaItemData: MediaItemData) : Actions()
        data class StoryClicked(val selectedId: Int) : Actions()
    }

    /**
     * Each entry's ordinal serves as the RecyclerView view type int, so creation and lookup both
     * go through .ordinal; for example, REEL is ordinal 5.
     */
    enum class ViewType {
        MEDIA_ITEM,
        SECTION_HEADER,
        VIDEO_CAROUSEL,
        SQUARE_ITEM_CAROUSEL,
        SIMILAR_ARTISTS,
        REEL,
        REEL_MORE_TITLE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.MEDIA_ITEM.ordinal ->
                MediaItemViewHolder.create(
                    parent,
                    glide,
                    ::handleAction
                )
            ViewType.SECTION_HEADER.ordinal ->
                SectionHeaderViewHolder.create(parent) { link ->
                    onClick.invoke(Actions.SeeAll(link))
                }
            ViewType.VIDEO_CAROUSEL.ordinal ->
                ArtistVideosViewHolder.create(parent, glide) {
                    onClick.invoke(Actions.ItemClicked(it))
                }
            // Compose-backed holders get a new ComposeView that is not added to parent here;
            // parent only supplies the context.
            ViewType.SQUARE_ITEM_CAROUSEL.ordinal -> {
               SquareItemsCarouselViewHolder(
                   ComposeView(parent.context),
                   ::handleAction
               )
            }
            ViewType.SIMILAR_ARTISTS.ordinal -> {
                SimilarArtistsViewHolder(
                    ComposeView(parent.context),
                    ::handleAction
                )
            }
            ViewType.REEL.ordinal -> {
                ReelItemViewHolder(
                    ComposeView(parent.context),
                    ::handleAction
                )
            }
            ViewType.REEL_MORE_TITLE.ordinal -> {
                // This holder gets no callback, so a reel title row reports no clicks.
                ReelMoreTitleViewHolder(ComposeView(parent.context))
            }
            else -> throw IllegalStateException("Unsupported viewType=$viewType")
        }
    }

    /**
     * Maps MediaItemViewHolder actions onto Actions. A long press and a menu tap both become
     * ItemMenuClicked, so onClick cannot tell them apart, and ReelClicked becomes StoryClicked
     * carrying the same selectedId.
     */
    private fun handleAction(action: MediaItemViewHolder.Action) {
        when (action) {
            is MediaItemViewHolder.Action.ItemClicked -> {
                onClick.invoke(Actions.ItemClicked(action.data))
            }
            is MediaItemViewHolder.Action.ItemMenuClicked -> {
                onClick.invoke(Actions.ItemMenuClicked(action.data))
            }
            is MediaItemViewHolder.Action.ItemLongPressed -> {
                onClick.invoke(Actions.ItemMenuClicked(action.data))
            }
            is MediaItemViewHolder.Action.ReelClicked -> {
                onClick.invoke(Actions.StoryClicked(action.selectedId))
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Each cast holds only because getItemViewType chose the view type from this same item's
        // type. For example, a Reel item yields ordinal 5, onCreateViewHolder builds a
        // ReelItemViewHolder for 5, and the Reel branch casts to that class. A ReelMoreTitle row
        // binds nothing here.
        when (item) {
            is SectionHeaderListItem -> {
                (holder as SectionHeaderViewHolder).bind(item as SectionHeaderItemDelegate)
            }
            is VideosListItem -> {
                (holder as ArtistVideosViewHolder).bind(item)
            }
            is MediaListItem -> {
                (holder as MediaItemViewHolder).bind(item.mediaItemData)
            }
            is SquareItemCarousel -> {
                (holder as SquareItemsCarouselViewHolder).bind(item)
            }
            is SimilarArtists -> {
                (holder as SimilarArtistsViewHolder).bind(item)
            }
            is Reel -> {
                (holder as ReelItemViewHolder).bind(item)
            }
            is ReelMoreTitle -> {}
            else -> {
                // The message names the holder's class rather than the item's type.
                throw IllegalStateException("Unsupported ViewHolder ${holder::class.java::getSimpleName}")
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any ListItem subtype not listed here throws before a holder is ever created, so a new
        // subtype needs a branch here, in onCreateViewHolder and in onBindViewHolder.
        return when (getItem(position)) {
            is SectionHeaderListItem -> ViewType.SECTION_HEADER.ordinal
            is VideosListItem -> ViewType.VIDEO_CAROUSEL.ordinal
            is MediaListItem -> ViewType.MEDIA_ITEM.ordinal
            is SquareItemCarousel -> ViewType.SQUARE_ITEM_CAROUSEL.ordinal
            is SimilarArtists -> ViewType.SIMILAR_ARTISTS.ordinal
            is Reel -> ViewType.REEL.ordinal
            is ReelMoreTitle -> ViewType.REEL_MORE_TITLE.ordinal
            else -> throw IllegalStateException("Unsupported ItemViewType for position=$position")
        }
    }

    /**
     * For the four ComposeView-backed holders, disposeComposition releases the row's composition
     * when it leaves the screen; every other holder is passed to the default handling.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is SquareItemsCarouselViewHolder -> {
                holder.composeView.disposeComposition()
            }
            is SimilarArtistsViewHolder -> {
                holder.composeView.disposeComposition()
            }
            is ReelItemViewHolder -> {
                holder.composeView.disposeComposition()
            }
            is ReelMoreTitleViewHolder -> {
                holder.composeView.disposeComposition()
            }
            else -> super.onViewRecycled(holder)
        }
    }
}
