/*
 * Converts a queued library reel into a PlayableReel. Its thumbnail and HLS strings are parsed
 * into Uris, and its optional metadata becomes the about media item, which stays null when
 * metadata is absent.
 */
package com.bribevan.androidradio.reel.player

import android.net.Uri
import com.bribevan.androidradio.media.library.toMediaItem
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.repository.GlobalPreferencesRepository

suspend fun LibraryItem.Reel.ReelQueueItem.toReel(
    pref: GlobalPreferencesRepository,
) = PlayableReel(
    id = id.toInt(),
    thumbnailUri = Uri.parse(this.thumbnail),
    title = this.title,
    mediaUri = Uri.parse(this.hls),
    likesPretty = this.likesPretty,
    liked = this.liked,
    hashId = this.hashId,
    shareLink = this.shareLink,
    about = this.metadata?.toMediaItem(
        null,
        false,
        pref,
        { "PLAYLIST_TYPE_FEATURED_PLAYLIST" },
        null,
    ),
    subtitle = this.subtitle,
)
