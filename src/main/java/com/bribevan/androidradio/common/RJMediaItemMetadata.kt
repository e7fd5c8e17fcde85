package com.bribevan.androidradio.common

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

data class RJMediaItemMetadata(
    val mediaId: String,
    val title: String?,
    val subtitle: String?,
    val iconUri: Uri?,
    val isSynced: Boolean,
    val isAddedToMyMusic: Boolean,
    val artistName: String?,
    val isBrowsable: Boolean,
    val podcastShowPermLink: String?,
    val likesCount: String?,
    val playCount: String?,
    val credits: String?,
    val creditsTag: String?,
    val date: String?,
    val isPodcast: Boolean,
    val shareText: String?
) {
    companion object {
        class RJMediaItemMetadataDiffCallback : DiffUtil.ItemCallback<RJMediaItemMetadata>() {
            /**
             * Identity is mediaId alone, so an edited item keeps its list position and is rebound
             * rather than removed and reinserted.
             */
            override fun areItemsTheSame(oldItem: RJMediaItemMetadata, newItem: RJMediaItemMetadata) =
                oldItem.mediaId == newItem.mediaId

            /**
             * Data class equality compares all sixteen properties, so any changed field, counts
             * included, triggers a rebind.
             */
            override fun areContentsTheSame(oldItem: RJMediaItemMetadata, newItem: RJMediaItemMetadata) =
                oldItem == newItem
        }
    }
}
