/*
 * Carries everything needed to play one reel and can cross process or component boundaries as a
 * Parcelable. The companion's factory builds it from a MediaBrowserCompat.MediaItem, taking the
 * numeric id from the media id, the URIs, title and subtitle from its description, and likes,
 * liked state, hash id, share link and a nested item from the description's extras bundle. Missing
 * required values raise IllegalArgumentException, while optional ones stay null.
 */
package com.bribevan.androidradio.reel

import android.net.Uri
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import kotlinx.parcelize.Parcelize

/**
 * Holds all information required to play a single reel
 */
@Parcelize
data class PlayableReel(
    val id: Int,
    val thumbnailUri: Uri,
    val title: String?,
    val mediaUri: Uri,
    val likesPretty: String,
    val liked: Boolean,
    val hashId: String?,
    val shareLink: String?,
    val about: MediaBrowserCompat.MediaItem?,
    val subtitle: String?,
) : Parcelable {

    companion object {

        /**
         * @throws IllegalArgumentException when any of the required fields of the
         * [MediaBrowserCompat.MediaItem] is null
         */
        fun fromMediaItem(item: MediaBrowserCompat.MediaItem): PlayableReel {
            val description = item.description
            // The extras bundle is checked before the media id, so an item lacking both reports
            // the bundle error.
            val bundle = description.extras ?: throw IllegalArgumentException("Bundle should not be null")
            val mediaId =
                item.mediaId ?: throw IllegalArgumentException("Media Is should not be null")
            // A non-numeric extracted id makes parseInt throw NumberFormatException, which is
            // itself an IllegalArgumentException, so callers handle one exception type.
            val id = Integer.parseInt(extractId(mediaId))
            val thumbnailUri = description.iconUri
                ?: throw IllegalArgumentException("IconUri should not be null")
            val title = description.title?.toString()
            val mediaUri =
                description.mediaUri ?: throw IllegalArgumentException("Media URI should not be null")
            val likesPretty = bundle.getString("com.bribevan.androidradio.ATTR_REEL_LIKES_PRETTY")
                ?: throw IllegalArgumentException("Likes Pretty should not be null!")
            // A missing liked flag reads as false rather than failing.
            val liked = bundle.getBoolean("com.bribevan.androidradio.ATTR_REEL_LIKED", false)
            val hashId = bundle.getString("com.bribevan.androidradio.ATTR_REEL_HASH_ID")
            val shareLink = bundle.getString("com.bribevan.androidradio.ATTR_REEL_SHARE_LINK")
            val about = bundle.getParcelableCompat(
                "com.bribevan.androidradio.ATTR_REEL_META_DATA",
                MediaBrowserCompat.MediaItem::class.java
            )
            val subTitle = description.subtitle?.toString()

            // Arguments are positional, so their order must track the constructor's parameter
            // order.
            return PlayableReel(
                id,
                thumbnailUri,
                title,
                mediaUri,
                likesPretty,
                liked,
                hashId,
                shareLink,
                about,
                subTitle
            )
        }
    }
}
