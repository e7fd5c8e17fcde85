/*
 * Shows a mixed "recently played" list in a RecyclerView: a premium call-to-action, a
 * download-progress row, a sticky section header, section shortcut rows and recently played media
 * rows. getItemViewType sorts each RecentlyPlayedListItem into one of these kinds,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it from the same
 * position in items. setData replaces the whole list, and getAdapterData hands that same list to
 * the sticky-header library. Pressing cancel on the download row stops the sync and then removes
 * the row at index 0. Compose-backed holders drop their composition when they are recycled.
 */
package com.bribevan.androidradio.main.mymusic

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.SyncCallbacks
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.repository.GlobalPreferencesRepository

/**
 * The context must implement FragmentDataHelper and pref must implement
 * GlobalPreferencesRepository, because both are hard-cast later and a mismatch throws
 * ClassCastException.
 */
class RecentlyPlayedListAdapter(private val premiumClicked: (RJPremiumCTA.CtaLink?) -> Unit,
                                private val mediaItemSelected: (MediaBrowserCompat.MediaItem) -> Unit,
                                private val syncCallbacks: SyncCallbacks,
                                private val myMusicCallbacks: MyMusicCallbacks,
                                private val pref: PreferenceSettingsManager,
                                private val context: Context,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderHandler {
    /**
     * The view-type values must all differ, because onCreateViewHolder and onBindViewHolder pick
     * their branch by comparing against them.
     */
    private var viewTypeDownloadItem = 0
    private val viewTypeMyMusicItem = 1
    private val viewTypeStickHeader = 3
    private val viewTypeRecentlyPlayed = 4
    private val viewTypeRJPremium = 5
    /**
     * This is the only backing list. It changes only through setData and cancelDownload, and
     * getAdapterData returns this same instance, not a copy.
     */
    private val items = mutableListOf<RecentlyPlayedListItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The holder gets ::cancelDownload, so a cancel click also drops the row from this
            // adapter.
            viewTypeDownloadItem ->
                DownloadItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.download_list_item, parent, false),
                    syncCallbacks,
                    ::cancelDownload)

            viewTypeMyMusicItem ->
                MyMusicItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.my_music_list_item, parent, false), mediaItemSelected)

            viewTypeStickHeader ->
                SectionHeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.recently_played_section_header_view, parent, false)
                )

            // Recently played rows are drawn by Compose inside a fresh ComposeView. Their styling
            // reads preferences through pref, cast to GlobalPreferencesRepository.
            viewTypeRecentlyPlayed -> GlobalMediaItemViewHolder(
                ComposeView(parent.context),
                syncCallbacks,
                myMusicCallbacks,
                pref as GlobalPreferencesRepository
            )

            // Any view type not matched above throws, so getItemViewType and this when must stay
            // in step.
            viewTypeRJPremium -> RJPremiumCTAViewHolder(ComposeView(parent.context))


            else -> throw UnsupportedOperationException("Unsupported viewtype:$viewType")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            viewTypeDownloadItem -> {
                val context = holder.itemView.context
                // The title comes from a plural resource, with the current sync count as both
                // quantity and format argument. For example, a count of 3 selects the plural form
                // for 3 and inserts 3 into it.
                val size = syncCallbacks.getSyncNumber()
                val quantityString = context.resources.getQuantityString(R.plurals.download_item_title, size, size)
                (holder as? DownloadItemViewHolder)?.title?.text = quantityString
            }

            // The header always shows the fixed recently played string, whatever the item holds.
            viewTypeStickHeader ->
                (holder as? SectionHeaderViewHolder)?.sectionHeaderText?.setText(R.string.recently_played)

            viewTypeMyMusicItem ->
                (holder as? MyMusicItemViewHolder)?.setup(items[position])

            // The hard casts are safe only because getItemViewType returns this type just for
            // RecentlyPlayedItem.
            viewTypeRecentlyPlayed -> {
                val item = items[position] as RecentlyPlayedItem
                (holder as GlobalMediaItemViewHolder).bind(
                    item.mediaItem,
                    GlobalMediaItemViewHolder.Companion.MediaItemType.Mp3,
                    icon = item.icon,
                    canShowUnplayedOrPlayingIndicatorView = true,
                    mediaItemSelected = {
                        (context as FragmentDataHelper).onMediaItemSelected(item.mediaItem)
                    },
                    mediaItemThumbnailSize = GlobalMediaItemViewHolder.Companion.MediaItemThumbnailSize.Small
                )
            }

            viewTypeRJPremium -> {
                // Only RJPremiumCTA items get this view type, so the cast matches. A click passes
                // the item's link, which may be null, to premiumClicked.
                val item = items[position] as RJPremiumCTA
                (holder as? RJPremiumCTAViewHolder)
                    ?.bind(item.text) { premiumClicked(item.link) }
            }

        }
    }

    /**
     * Disposing here frees the composition of a Compose row when it scrolls out and is recycled,
     * rather than waiting for the view-tree lifecycle to end.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? GlobalMediaItemViewHolder)?.composeView?.disposeComposition()
        (holder as? RJPremiumCTAViewHolder)?.composeView?.disposeComposition()
    }

    /**
     * Required by StickyHeaderHandler. The library reads this list to find which items are
     * StickyHeader instances.
     */
    override fun getAdapterData(): List<*> {
        return items
    }

    /**
     * The order of checks decides ties. A premium item wins first, then any downloading item, even
     * one that is also a StickyHeader. Next come headers, then section rows. Any remaining item
     * that is not a RecentlyPlayedItem throws.
     */
    override fun getItemViewType(pos: Int): Int {
        val item = items[pos]
        return when {
            item is RJPremiumCTA -> viewTypeRJPremium
            item.isDownloading -> viewTypeDownloadItem
            item is StickyHeader -> viewTypeStickHeader
            item.isSection -> viewTypeMyMusicItem
            item !is RecentlyPlayedItem -> throw IllegalStateException("unsupported viewtype")
            else -> viewTypeRecentlyPlayed
        }
    }

    /**
     * Only the first row is checked, because a download row is expected at index 0. The removal is
     * notified, so the list drops that row.
     */
    private fun cancelDownload() {
        if (items[0].isDownloading) {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    /**
     * Kotlin's != compares the lists element by element with equals. An update with equal content
     * therefore causes no redraw, and any difference rebuilds the whole list with
     * notifyDataSetChanged.
     */
    fun setData(newItems: List<RecentlyPlayedListItem>) {
        if (newItems != items) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    /**
     * The cancel view is wired once, in init, so a single listener serves every bind of this
     * holder.
     */
    class DownloadItemViewHolder(itemView: View, val syncCallbacks: SyncCallbacks, val cancelListener: () -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.download_item_title)
        private val cancel: TextView = itemView.findViewById(R.id.download_item_cancel)

        init {
            cancel.setOnClickListener {
                // The sync is cancelled before the row is removed, so the list change follows the
                // stop request.
                syncCallbacks.cancelSync()
                cancelListener()
            }
        }
    }

    /**
     * Serves section shortcut rows, whose item is turned into a browsable media item on click.
     */
    class MyMusicItemViewHolder(itemView: View, private val mediaItemSelected: (MediaBrowserCompat.MediaItem) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.my_music_list_item_text)
        val image: ImageView = itemView.findViewById(R.id.my_music_list_item_icon)

        /**
         * The icon and title are set only when they are non-null. A click listener is attached
         * only when mediaId is non-null.
         */
        fun setup(item: RecentlyPlayedListItem) {
            val builder = MediaDescriptionCompat.Builder()
            item.icon?.apply { image.setImageResource(this) }
            item.title?.apply { text.setText(this) }
            item.mediaId?.apply {
                itemView.setOnClickListener {
                    // The media item carries only the media id, marked FLAG_BROWSABLE so the
                    // receiver treats it as a browsable node.
                    mediaItemSelected(
                        MediaBrowserCompat.MediaItem(
                            builder
                                .setMediaId(item.mediaId)
                                .build(),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))
                }
            }
        }
    }

    /**
     * Implementing StickyHeader lets the sticky-header library recognise this holder's row as a
     * header.
     */
    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), StickyHeader {
        val sectionHeaderText: TextView

        init {
            sectionHeaderText = itemView.findViewById(R.id.section_header)
        }
    }

    /**
     * The strategy disposes the composition when the view tree's lifecycle is destroyed, alongside
     * the explicit disposal in onViewRecycled.
     */
    class RJPremiumCTAViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
        init {
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }

        /**
         * setContent replaces whatever an earlier bind composed, so a reused holder shows only the
         * latest text and click handler.
         */
        fun bind(text: String, onClick: () -> Unit) {
            composeView.setContent {
                RJAppTheme {
                    // The column fills the width and centres a single bold button horizontally,
                    // with Spacing.L of vertical padding.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp, vertical = Spacing.L),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        RJButton(
                            onClick = onClick,
                        ) {
                            RJText(
                                text = text,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // The spacer adds 4dp of space under the button, inside the column's
                        // padding.
                        Spacer(Modifier.height(4.dp))
                    }
                }
            }
        }
    }
}
