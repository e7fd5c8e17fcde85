/*
 * Renders My Music search results as one flat list of section headers, media rows and "see more"
 * rows, choosing each row's kind from the prefix of its mediaId. setData replaces three lists that
 * are indexed in parallel, mediaItems, allItems and syncStatusList, and then redraws.
 * getItemViewType classifies each position, and both onCreateViewHolder and onBindViewHolder rely
 * on that result. Clicking a "see more" row filters allItems by section prefix and hands a
 * SearchResultsFragment to sectionMoreClicked. updateSyncStatusList asks syncCallbacks for each
 * row's current status and refreshes only the rows whose status changed.
 */
package com.bribevan.androidradio.main.mymusic

import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder.Companion.MediaItemType
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.SyncCallbacks
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.Logger
import java.util.Locale

class MyMusicSearchResultAdapter(
    val sectionMoreClicked: (fragment: Fragment) -> Unit,
    val mediaItemSelected: (mediaItem: MediaItem) -> Unit,
    val preferenceSettingsManager: PreferenceSettingsManager,
    val myMusicCallbacks: MyMusicCallbacks,
    val syncCallbacks: SyncCallbacks,
    val glide: RequestManager
) : RecyclerView.Adapter<ViewHolder>(), StickyHeaderHandler {

    /**
     * Only interpolated into the titles of the "see more" fragments; setData does not assign it,
     * so callers set it separately before a "more" row can be clicked.
     */
    var query: String? = null
    /**
     * Indexed by adapter position, and the same list object is handed to the sticky-header handler
     * through getAdapterData.
     */
    var mediaItems: ArrayList<MediaItem> = arrayListOf()

    // mediaItems holds everything shown: headers, "more" items and media items
    // allItems holds the search result's non-header items
    var allItems: ArrayList<MediaItem> = arrayListOf()

    /**
     * Expected to line up index for index with mediaItems; updateSyncStatusList reads it with
     * mediaItems' indices, so a shorter list throws IndexOutOfBoundsException there.
     */
    var syncStatusList = arrayListOf<Int>()

    companion object {
        private const val TAG = "MyMusicSearchAdapter"
    }

    /**
     * These numeric values are what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder compare against.
     */
    enum class ViewType(
        val value: Int
    ) {
        SECTION_HEADER(0),
        ALBUM(2),
        MP3(3),
        VIDEO(4),
        PODCAST(5),
        MP3_MORE(6),
        VIDEO_MORE(7),
        PODCAST_MORE(8),
        ALBUM_MORE(10)
    }

    inner class SectionMoreViewHolder(itemView: View) : ViewHolder(itemView) {
        private val sectionText: TextView = itemView.findViewById(R.id.see_more_text)

        /**
         * The listener captures the mediaId at bind time, but it reads allItems only at click
         * time, so it filters whatever the latest setData supplied.
         */
        fun setup(text: String, mediaItem: MediaItem) {
            sectionText.text = text
            val mediaId = mediaItem.mediaId
            itemView.setOnClickListener {
                // A row without a mediaId logs a non-fatal error and opens nothing.
                if (mediaId == null) {
                    Logger.e(TAG + " - mediaId is null", IllegalStateException("MediaId must not be null"))
                    Logger.nonFatal(IllegalStateException("mediaId is null"))
                } else {
                    // For example, a row with id "__MP3_ID_MORE__" collects every item in allItems
                    // whose id starts with the songs-section prefix, keeping their order, and
                    // opens them as Mp3 results.
                    if (mediaId.startsWith("__MP3_ID_MORE__")) {
                        val items = arrayListOf<MediaItem>()
                        allItems.forEach {
                            val itemMediaId = it.mediaId
                            if (itemMediaId == null ||
                                !itemMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                                it.mediaId == "__MP3_ID_MORE__"
                            ) {
                                return@forEach
                            }

                            items.add(it)
                        }

                        val fragment = SearchResultsFragment.newInstance(
                            mediaItems = items,
                            mediaItemType = MediaItemType.Mp3,
                            title = "\"$query\" in songs",
                            showTitleCounter = false,
                            showMediaImages = false
                        )
                        sectionMoreClicked(fragment)
                    } else if (mediaId.startsWith("__PODCAST_ID_MORE__")) {
                        val items = arrayListOf<MediaItem>()
                        allItems.forEach {
                            val itemMediaId = it.mediaId
                            if (itemMediaId == null ||
                                !itemMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                                it.mediaId == "__PODCAST_ID_MORE__"
                            ) {
                                return@forEach
                            }

                            items.add(it)
                        }

                        val fragment = SearchResultsFragment.newInstance(
                            mediaItems = items,
                            mediaItemType = MediaItemType.Podcast,
                            title = "\"$query\" in podcasts",
                            showTitleCounter = false,
                            showMediaImages = false
                        )
                        sectionMoreClicked(fragment)
                    } else if (mediaId.startsWith("__VIDEO_ID_MORE__")) {
                        val items = arrayListOf<MediaItem>()
                        allItems.forEach {
                            val itemMediaId = it.mediaId
                            if (itemMediaId == null ||
                                !itemMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") ||
                                it.mediaId == "__VIDEO_ID_MORE__"
                            ) {
                                return@forEach
                            }

                            items.add(it)
                        }

                        val fragment = SearchResultsFragment.newInstance(
                            mediaItems = items,
                            mediaItemType = MediaItemType.Video,
                            title = "\"$query\" in videos",
                            showTitleCounter = false,
                            showMediaImages = false
                        )
                        sectionMoreClicked(fragment)
                    } else if (mediaId.startsWith("__ALBUM_ID_MORE__")) {
                        val items = arrayListOf<MediaItem>()
                        allItems.forEach {
                            // Unlike getItemViewType's album check, this prefix requires the
                            // trailing slash after the album section, so only ids with a path
                            // segment after it are collected.
                            if (it.mediaId == null ||
                                !it.mediaId!!.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
                                it.mediaId == "__ALBUM_ID_MORE__"
                            ) {
                                return@forEach
                            }

                            items.add(it)
                        }

                        // Albums are the only section shown with a title counter; all four
                        // sections hide media images.
                        val fragment = SearchResultsFragment.newInstance(
                            mediaItems = items,
                            mediaItemType = MediaItemType.Album,
                            title = "\"$query\" in albums",
                            showTitleCounter = true,
                            showMediaImages = false
                        )
                        sectionMoreClicked(fragment)
                    } else {
                        // A "more" id with none of the four known prefixes only logs and reports a
                        // non-fatal error; no fragment is opened.
                        Logger.e("${TAG} - Unsupported mediaId=$mediaId")
                        Logger.nonFatal(IllegalStateException("Unsupported mediaId=$mediaId"))
                    }
                }
            }
        }
    }

    inner class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), StickyHeader {
        private val header: TextView = itemView.findViewById(R.id.section_header)
        private val headerImage: ImageView = itemView.findViewById(R.id.section_image)

        /**
         * The icon is chosen from the title, lowercased with Locale.US so that matching does not
         * depend on the device language. For any other title the image is hidden.
         */
        fun setup(mediaItem: MediaItem) {
            val headerText = mediaItem.description.title?.toString() ?: ""
            // Visibility is reset first because recycled holders may still be GONE from an earlier
            // header with an unknown title.
            headerImage.visibility = View.VISIBLE
            when (headerText.lowercase(Locale.US)) {
                "songs" -> headerImage.setImageResource(R.drawable.ic_music_black_24dp)
                "podcasts" -> headerImage.setImageResource(R.drawable.ic_podcasts_black_24dp)
                "videos" -> headerImage.setImageResource(R.drawable.ic_video_black_24dp)
                "lyrics" -> headerImage.setImageResource(R.drawable.ic_lyrics_black_24dp)
                "albums" -> headerImage.setImageResource(R.drawable.ic_album_black_24dp)
                "artists" -> headerImage.setImageResource(R.drawable.ic_microphone_black_24dp)
                else -> headerImage.visibility = View.GONE
            }
            header.text = headerText
        }
    }

    /**
     * Wraps an item with the StickyHeader marker and copies its description and flags into the new
     * MediaItem.
     */
    class MediaItemStickyHeader(val item: MediaItem) : MediaItem(item.description, item.flags), StickyHeader

    /**
     * Returns the live list, not a copy, so changes made by setData are visible to the handler.
     */
    override fun getAdapterData(): ArrayList<MediaItem> = mediaItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // All four "see more" kinds share one layout; their label text is set in onBindViewHolder.
        val viewHolder: ViewHolder = if (viewType == ViewType.MP3_MORE.value ||
            viewType == ViewType.ALBUM_MORE.value ||
            viewType == ViewType.VIDEO_MORE.value ||
            viewType == ViewType.PODCAST_MORE.value
        ) {
            val view = inflater.inflate(R.layout.search_more_results_view, parent, false)
            SectionMoreViewHolder(view)
        } else if (viewType == ViewType.SECTION_HEADER.value) {
            val searchMediaItem = inflater.inflate(R.layout.search_section_header_view, parent, false)
            SectionHeaderViewHolder(searchMediaItem)
        } else if (viewType == ViewType.ALBUM.value ||
            viewType == ViewType.VIDEO.value ||
            viewType == ViewType.MP3.value ||
            viewType == ViewType.PODCAST.value
        ) {
            // Media rows use a ComposeView built in code rather than an inflated layout, with the
            // adapter's callbacks and settings passed to the holder.
            GlobalMediaItemViewHolder(
                ComposeView(parent.context),
                syncCallbacks,
                myMusicCallbacks,
                preferenceSettingsManager
            )
        } else {
            // getItemViewType returns only ViewType values, and each of them is handled above, so
            // this branch needs a view type produced outside that method.
            throw IllegalStateException("Unsupported viewType = $viewType")
        }

        return viewHolder
    }

    /**
     * Classification is by prefix, tested in order: the four "more" ids first, then the four
     * section paths, and any other id becomes a section header. For example,
     * "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__/42" yields MP3 (3), and a null mediaId
     * throws IllegalStateException.
     */
    override fun getItemViewType(position: Int): Int {
        val mediaId = mediaItems[position].mediaId
        checkNotNull(mediaId) { "mediaId cannot be null" }

        return when {
            mediaId.startsWith("__MP3_ID_MORE__") -> ViewType.MP3_MORE.value

            mediaId.startsWith("__VIDEO_ID_MORE__") -> ViewType.VIDEO_MORE.value

            mediaId.startsWith("__PODCAST_ID_MORE__") -> ViewType.PODCAST_MORE.value

            mediaId.startsWith("__ALBUM_ID_MORE__") -> ViewType.ALBUM_MORE.value

            // This album check has no trailing slash, unlike the filter in the albums "see more"
            // handler.
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") -> ViewType.ALBUM.value

            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") -> ViewType.MP3.value

            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> ViewType.VIDEO.value

            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") -> ViewType.PODCAST.value

            else -> ViewType.SECTION_HEADER.value
        }
    }

    override fun getItemCount(): Int = mediaItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mediaItem = mediaItems[position]
        if (holder is SectionMoreViewHolder) {
            // Albums fall into the else branch, so any "more" kind not listed gets the albums
            // label.
            when (getItemViewType(position)) {
                ViewType.MP3_MORE.value -> {
                    holder.setup(holder.itemView.context.getString(R.string.see_more_songs), mediaItem)
                }

                ViewType.VIDEO_MORE.value -> {
                    holder.setup(holder.itemView.context.getString(R.string.see_more_videos), mediaItem)
                }

                ViewType.PODCAST_MORE.value -> {
                    holder.setup(holder.itemView.context.getString(R.string.see_more_podcasts), mediaItem)
                }

                else -> {
                    holder.setup(holder.itemView.context.getString(R.string.see_more_albums), mediaItem)
                }
            }
        } else if (holder is SectionHeaderViewHolder) {
            holder.setup(mediaItem)
        } else if (holder is GlobalMediaItemViewHolder) {
            // The else case arises only if the holder and the position's view type disagree, and
            // then the holder is left unbound.
            val mediaItemType = when (getItemViewType(position)) {
                ViewType.MP3.value -> {
                    MediaItemType.Mp3
                }

                ViewType.PODCAST.value -> {
                    MediaItemType.Podcast
                }

                ViewType.VIDEO.value -> {
                    MediaItemType.Video
                }

                ViewType.ALBUM.value -> {
                    MediaItemType.Album
                }

                else -> {
                    null
                }
            }

            mediaItemType?.let {
                holder.bind(
                    mediaItem = mediaItem,
                    mediaItemType = mediaItemType
                ) {
                    // A tap reports the bound item, captured at bind time, to mediaItemSelected.
                    mediaItemSelected(mediaItem)
                }
            }
        } else {
            // Only the three holder classes created in onCreateViewHolder are expected here.
            throw UnsupportedOperationException("Unsupported view holder")
        }
    }

    /**
     * The existing lists are cleared and refilled rather than replaced, so the list returned by
     * getAdapterData stays the same object. All three lists are swapped before a single full
     * redraw.
     */
    fun setData(
        myMusicSearchResult: MyMusicViewModel.MyMusicSearchResult
    ) {
        mediaItems.clear()
        allItems.clear()
        syncStatusList.clear()

        mediaItems.addAll(myMusicSearchResult.mediaItems)
        allItems.addAll(myMusicSearchResult.nonHeaderItems)
        syncStatusList.addAll(myMusicSearchResult.syncStatusList)

        notifyDataSetChanged()
    }

    /**
     * Walks every position, including headers and "more" rows, and skips only items without a
     * mediaId. For example, if index 3 held 0 and getSyncStatus now returns 1, index 3 is set to 1
     * and only row 3 is rebound.
     */
    fun updateSyncStatusList() {
        for (i in mediaItems.indices) {
            val mediaId = mediaItems[i].mediaId ?: continue

            val newSyncStatus = syncCallbacks.getSyncStatus(mediaId = mediaId)
            val oldSyncStatus = syncStatusList[i]
            if (oldSyncStatus == null || newSyncStatus != oldSyncStatus) {
                syncStatusList[i] = newSyncStatus
                notifyItemChanged(i)
            }
        }
    }
}
