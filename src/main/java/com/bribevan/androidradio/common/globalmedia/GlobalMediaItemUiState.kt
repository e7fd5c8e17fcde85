/*
 * Holds the immutable view state for one media item's options sheet. It is built from
 * GlobalMediaItem together with a separate login flag.
 */
package com.bribevan.androidradio.common.globalmedia

import android.net.Uri
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder.Companion.MediaItemType

data class GlobalMediaItemUiState(
    val title: String,
    val subtitle: String?,
    val thumbnail: Uri?,
    val type: MediaItemType,
    val mediaId: String,
    val shareLink: String?,
    val isSynced: Boolean,
    val loggedIn: Boolean,
    val addedToMyMusic: Boolean,
    val albumId: String?,
    val podcastShowPermLink: String?,
)
