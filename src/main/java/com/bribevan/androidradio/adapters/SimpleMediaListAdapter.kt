/*
 * Shows a flat list of media items of one MediaItemType, each drawn by a Compose-based
 * GlobalMediaItemViewHolder. A click opens the item through the context cast to
 * FragmentDataHelper. A parallel list of sync statuses is filled from each item's ATTR_SYNC_STATUS
 * extra in setData. updateSyncStatusList then refreshes it from syncCallbacks, so only rows whose
 * status changed are rebound. With ignoreSyncStatus set, that list is never filled or read.
 */
package com.bribevan.androidradio.adapters

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder.Companion.MediaItemType
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder.Companion.ThumbnailShape
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.SyncCallbacks

class SimpleMediaListAdapter(
    private val context: Context,
    private val syncCallbacks: SyncCallbacks?,
    private val myMusicCallbacks: MyMusicCallbacks?,
    private val type: MediaItemType,
    private val hideOptions: Boolean = false,
    private val ignoreSyncStatus: Boolean = false,
) : RecyclerView.Adapter<GlobalMediaItemViewHolder>() {
    private var mediaItems: List<MediaBrowserCompat.MediaItem> = emptyList()
    /**
     * Indexed the same as mediaItems; it is only rebuilt in setData, which must run before
     * updateSyncStatusList.
     */
    private var syncStatusList = mutableListOf<Int>()

    fun setData(mediaItems: List<MediaBrowserCompat.MediaItem>) {
        this.mediaItems = mediaItems
        if (!ignoreSyncStatus) {
            syncStatusList.clear()
            // map is used only for its side effect; a missing extra or a null extras bundle
            // records 0.
            mediaItems.map {
                syncStatusList.add(
                    it.description.extras?.getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS") ?: 0,
                )
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Example: stored statuses [0, 2] with callbacks returning [1, 2] update and rebind only row
     * 0. A missing mediaId or a null syncCallbacks counts as 0.
     */
    fun updateSyncStatusList() {
        if (!ignoreSyncStatus) {
            for (i in mediaItems.indices) {
                val songSyncStatus: Int = mediaItems[i].mediaId?.let {
                    syncCallbacks?.getSyncStatus(it)
                } ?: 0
                if (songSyncStatus != syncStatusList[i]) {
                    syncStatusList[i] = songSyncStatus
                    notifyItemChanged(i)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GlobalMediaItemViewHolder {
        return GlobalMediaItemViewHolder(
            composeView = ComposeView(parent.context),
            syncCallbacks = syncCallbacks,
            myMusicCallbacks = myMusicCallbacks,
        )
    }

    /**
     * The click handler captures the mediaItem bound here and opens that item.
     */
    override fun onBindViewHolder(holder: GlobalMediaItemViewHolder, position: Int) {
        val mediaItem = mediaItems[position]
        holder.bind(
            mediaItem = mediaItem,
            type = type,
            shape = when (type) {
                // The when covers every MediaItemType, so adding a type forces a shape choice
                // here; only artists get a circle.
                MediaItemType.Mp3, MediaItemType.Album, MediaItemType.Podcast,
                MediaItemType.Show, MediaItemType.Video, MediaItemType.Playlist,
                -> ThumbnailShape.RoundedCorners

                MediaItemType.Artist -> ThumbnailShape.Circle
            },
            onClick = {
                (context as FragmentDataHelper).onMediaItemSelected(mediaItem)
            },
            hideOptions = hideOptions,
        )
    }

    override fun onViewRecycled(holder: GlobalMediaItemViewHolder) {
        // Releases the row's Compose content when RecyclerView recycles it.
        holder.composeView.disposeComposition()
    }

    override fun getItemCount() = mediaItems.size

}
