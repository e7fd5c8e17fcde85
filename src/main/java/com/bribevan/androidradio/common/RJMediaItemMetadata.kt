/*
 * Holds the display and state fields of one media item, built from a MediaBrowserCompat.MediaItem
 * and its extras bundle. The diff callback lets a list adapter match rows by media id and rebind
 * them when any field changes. toMediaItemMenuConfig turns one item into the menu entries it
 * should offer, leaving an entry null when the item lacks the data it needs.
 */
package com.bribevan.androidradio.common

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat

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
        /**
         * Rows count as the same item when their media ids match; contents match only under
         * data-class equality over all sixteen fields, so any changed field triggers a rebind.
         */
        class RJMediaItemMetadataDiffCallback : DiffUtil.ItemCallback<RJMediaItemMetadata>() {
            override fun areItemsTheSame(oldItem: RJMediaItemMetadata, newItem: RJMediaItemMetadata) =
                oldItem.mediaId == newItem.mediaId

            override fun areContentsTheSame(oldItem: RJMediaItemMetadata, newItem: RJMediaItemMetadata) =
                oldItem == newItem
        }
    }
}

/**
 * Podcasts get a go-to-show entry when a perm link exists, while songs get an artist entry if one
 * is named and always a playlist entry. Sync and My Music flags read false whenever isLoggedIn is
 * false: for example, isSynced true with isLoggedIn false gives SyncMetadata(mediaId, false).
 */
fun RJMediaItemMetadata.toMediaItemMenuConfig(isLoggedIn: Boolean): MediaItemMenuConfig {
    val isPodcast = this.isPodcast
    val showPermLink = this.podcastShowPermLink
    val goToShowMetadata = if (isPodcast && !showPermLink.isNullOrEmpty()) {
        GoToShowMetadata(showPermLink)
    } else {
        null
    }

    val isSong = !this.isPodcast
    val goToArtistMetadata = if (isSong && !this.artistName.isNullOrEmpty()) {
        GoToArtistMetadata(this.artistName)
    } else {
        null
    }

    val addPlaylistMetadata = if (isSong) {
        AddPlaylistMetadata(mediaId)
    } else {
        null
    }

    val shareMediaMetadata = if (!this.shareText.isNullOrEmpty()) ShareMediaMetadata(
        this.shareText
    ) else null
    // The media info header appears only when title, subtitle and icon are all present.
    val menuMediaInfoMetadata = if (this.title != null && this.subtitle != null && this.iconUri != null) {
        MenuMediaInfoMetadata(this.title, this.subtitle, this.iconUri)
    } else {
        null
    }

    val syncMetadata = SyncMetadata(
        mediaId, isLoggedIn && this.isSynced
    )

    val myMusicMetadata = MyMusicMetadata(
        mediaId, isLoggedIn && this.isAddedToMyMusic
    )

    // The view-info entry needs non-empty credits; the other fields it carries may still be null.
    val viewInfoMetadata = if (!this.credits.isNullOrEmpty()) {
        ViewInfoMetadata(
            this.artistName,
            this.subtitle,
            this.likesCount,
            this.playCount,
            this.credits,
            this.creditsTag,
            this.date,
            isPodcast
        )
    } else {
        null
    }

    return MediaItemMenuConfig(
        goToShowMetadata,
        goToArtistMetadata,
        addPlaylistMetadata,
        syncMetadata,
        myMusicMetadata,
        viewInfoMetadata,
        shareMediaMetadata,
        menuMediaInfoMetadata
    )
}

/**
 * Fails with an IllegalStateException when the description has no media id. A missing extras
 * bundle falls back to an empty one, so every flag reads false and every string reads null.
 */
fun MediaBrowserCompat.MediaItem.toRJMediaItemMetadata(): RJMediaItemMetadata {
    val extras = description.extras ?: Bundle.EMPTY
    val mediaId = description.mediaId ?: error("mediaId must not null")
    // isPodcast comes from the media id rather than from extras, and sync status is stored as an
    // int where any nonzero value means synced.
    return RJMediaItemMetadata(
        mediaId = mediaId,
        iconUri = description.iconUri,
        title = description.title?.toString(),
        subtitle = description.subtitle?.toString(),
        isSynced = extras.getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 0) != 0,
        isAddedToMyMusic = extras.getBoolean("com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC", false),
        isBrowsable = isBrowsable,
        podcastShowPermLink = extras.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"),
        likesCount = extras.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"),
        playCount = extras.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT"),
        credits = extras.getString("com.bribevan.androidradio.ATTR_CREDITS"),
        creditsTag = extras.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS"),
        date = extras.getString("com.bribevan.androidradio.ATTR_DATE"),
        isPodcast = MediaIdConstants.isPodcast(mediaId),
        shareText = extras.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"),
        artistName = extras.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")
    )
}
