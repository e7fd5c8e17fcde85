/*
 * Turns every selfie from SelfiesRepository into a playable MediaBrowserCompat item. Its id is
 * "__SELFIE_ID__/" followed by the selfie id, artist and song become the title and subtitle, and
 * the HLS and thumbnail strings become URIs. The remaining story and user fields go into an extras
 * Bundle under the ATTR_STORY_* keys declared here, and readers must use those same keys to get
 * them back. An empty repository result gives an empty list.
 */
package com.bribevan.androidradio.media.library

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.domain.repository.SelfiesRepository

class GetSelfiesForBrowse(private val selfiesRepository: SelfiesRepository) {

    suspend operator fun invoke(): List<MediaBrowserCompat.MediaItem> {
        val mediaItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()

        val selfies = selfiesRepository.getSelfies()
        selfies.forEach { selfie ->
            val mediaId = "__SELFIE_ID__/${selfie.id}"
            // FLAG_PLAYABLE marks each selfie as something a client can play directly, not a
            // folder to browse. Both URIs come from Uri.parse on the raw strings.
            val description = createMediaItem(
                flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                mediaId = mediaId,
                title = selfie.artist,
                subtitle = selfie.song,
                mediaUri = Uri.parse(selfie.hls),
                iconUri = Uri.parse(selfie.thumbnail),
                extras = Bundle().apply {
                    putString(ATTR_STORY_DISPLAY_NAME, selfie.userDisplayName)
                    putString(ATTR_STORY_USER_THUMB, selfie.userThumbnail)
                    // This key is a literal and has no constant. It still follows the same APP_ID
                    // prefix pattern, so readers must match this exact string.
                    putString("com.bribevan.androidradio.ATTR_USER_NAME", selfie.username)
                    putString(ATTR_STORY_TITLE, selfie.storyTitle)
                    // The MP3 id is stored with putInt, so readers must use getInt; a getString on
                    // this key will not return it.
                    putInt(ATTR_STORY_MP3_ID, selfie.mp3Id)
                    putBoolean(ATTR_STORY_USER_VERIFIED, selfie.verified)
                    putBoolean(ATTR_STORY_LIKED, selfie.storyLiked)
                    putString(ATTR_STORY_LIKES_PRETTY, selfie.likesPretty)
                    putString(ATTR_STORY_HASH_ID, selfie.hashId)
                    putString(ATTR_STORY_SHARE_LINK, selfie.shareLink)
                },
            )
            mediaItems.add(description)
        }
        return mediaItems
    }
}

/**
 * Every key gets this prefix, so ATTR_STORY_TITLE holds
 * "com.bribevan.androidradio.ATTR_STORY_TITLE". Readers must match the full string.
 */
private const val APP_ID = "com.bribevan.androidradio"
/**
 * These keys are public so code that reads the extras uses the same strings that were written
 * here.
 */
const val ATTR_STORY_DISPLAY_NAME = "$APP_ID.ATTR_STORY_DISPLAY_NAME"
const val ATTR_STORY_USER_THUMB = "$APP_ID.ATTR_STORY_USER_THUMB"
const val ATTR_STORY_TITLE = "$APP_ID.ATTR_STORY_TITLE"
const val ATTR_STORY_MP3_ID = "$APP_ID.ATTR_STORY_MP3_ID"
const val ATTR_STORY_USER_VERIFIED = "$APP_ID.ATTR_STORY_USER_VERIFIED"
const val ATTR_STORY_LIKED = "$APP_ID.ATTR_STORY_LIKED"
const val ATTR_STORY_LIKES_PRETTY = "$APP_ID.ATTR_STORY_LIKES_PRETTY"
const val ATTR_STORY_HASH_ID = "$APP_ID.ATTR_STORY_HASH_ID"
const val ATTR_STORY_SHARE_LINK = "$APP_ID.ATTR_STORY_SHARE_LINK"
