/*
 * Holds what a home-browse list row needs to show one media entry: the MediaBrowserCompat item
 * plus display, sync and metadata fields, most of which default to null or false. The companion
 * DiffUtil callback lets a RecyclerView adapter match rows by mediaId and rebind a row only when
 * some field differs.
 */
package com.bribevan.androidradio.main

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import androidx.recyclerview.widget.DiffUtil
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.PlaylistType
import java.util.Date

data class HomeBrowseSpecialMediaItemData(
    val mediaId: String,
    val mediaItem: MediaBrowserCompat.MediaItem,
    val syncStatus: SyncStatus = SyncStatus.STATUS_NOT_SYNCED,
    val displayShape: DisplayShape = DisplayShape.ROUNDED_CORNERS,
    val photoUri: Uri,
    val hasMoreOptions: Boolean = true,
    val isAddedToMyMusic: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val thumbnail: Uri? = null,
    val description: String? = null,
    val shareLink: String? = null,
    val artist: String? = null,
    val artistTags: List<String>? = null,
    val createdAt: String? = null,
    val createdAtDate: Date? = null,
    val likesCount: String? = null,
    val views: String? = null,
    val playCount: String? = null,
    val albumId: String? = null,
    val playlistType: PlaylistType? = null,
    val podcastShowPermLink: String? = null,
    val shortDate: String? = null,
    val explicit: Boolean = false,
    val bgColors: BgColors = BgColors(),
    val trackPos: String? = null,
    val playlistItemId: Long? = null,
    val subtitleColor: Int = R.color.text_secondary,
    val showReorder: Boolean = false,
    val showDelete: Boolean = false,
    val listID: Long = System.nanoTime(),
) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<HomeBrowseSpecialMediaItemData> =
            object : DiffUtil.ItemCallback<HomeBrowseSpecialMediaItemData>() {
                // Identity rests on mediaId alone, so two rows with the same mediaId count as one
                // item that DiffUtil updates or moves rather than inserts.
                override fun areItemsTheSame(
                    oldItem: HomeBrowseSpecialMediaItemData,
                    newItem: HomeBrowseSpecialMediaItemData
                ): Boolean =
                    oldItem.mediaId == newItem.mediaId

                // Uses the data class equals over every constructor field, including listID, which
                // defaults to System.nanoTime() at each construction. A row rebuilt with identical
                // data but no explicit listID compares unequal and is rebound, while copy() keeps
                // the old listID.
                override fun areContentsTheSame(
                    oldItem: HomeBrowseSpecialMediaItemData,
                    newItem: HomeBrowseSpecialMediaItemData
                ): Boolean =
                    oldItem == newItem
            }
    }
}
