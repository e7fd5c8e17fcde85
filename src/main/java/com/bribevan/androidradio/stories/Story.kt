/*
 * Turns media-browser items, backend and domain selfie models, and home-browse metadata into
 * parcelable Story values that screens can hold and pass around. Every variant shares the abstract
 * fields, Dubsmash adds user and song details, and Reel adds a subtitle. The companion factories
 * read a fixed set of string keys from the description extras bundle. Some factories fall back to
 * defaults when data is missing, while others throw. Dubsmash also supplies a DiffUtil callback so
 * list adapters can match its items by id.
 */
package com.bribevan.androidradio.stories

import android.net.Uri
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.recyclerview.widget.DiffUtil
import com.bribevan.androidradio.backend.model.Selfie
import com.bribevan.androidradio.common.HomeBrowseMetadata
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.domain.model.SelfieItem
import kotlinx.parcelize.Parcelize

sealed class Story : Parcelable {

    /**
     * Numeric story id; DiffUtil uses it as item identity, and every factory derives it by parsing
     * text, so non-numeric input throws NumberFormatException.
     */
    abstract val id: Int
    abstract val thumbnailUri: Uri
    abstract val title: String
    abstract val mediaUri: Uri
    /**
     * Already-formatted likes text shown as-is; lenient factories default it to "0".
     */
    abstract val likesPretty: String
    abstract val liked: Boolean
    /**
     * hashId and shareLink stay null when the source lacks them; no factory invents a value.
     */
    abstract val hashId: String?
    abstract val shareLink: String?
    abstract val about: MediaBrowserCompat.MediaItem?

    @Parcelize
    data class Dubsmash(
        override val id: Int,
        override val thumbnailUri: Uri,
        override val title: String,
        override val mediaUri: Uri,
        override val likesPretty: String,
        override val liked: Boolean,
        override val hashId: String?,
        override val shareLink: String?,
        override val about: MediaBrowserCompat.MediaItem?,
        val displayName: String?,
        val verified: Boolean,
        val userName: String?,
        val userThumbnailUri: Uri?,
        val artist: String,
        val song: String
    ) : Story(), Parcelable {
        companion object {
            /**
             * DiffUtil calls areItemsTheSame first and calls areContentsTheSame only for pairs
             * with equal ids.
             */
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Dubsmash>() {
                override fun areItemsTheSame(oldItem: Dubsmash, newItem: Dubsmash): Boolean {
                    return oldItem.id == newItem.id
                }

                // Uses data-class equality, so a change to any constructor property, such as liked
                // or likesPretty, triggers a rebind.
                override fun areContentsTheSame(oldItem: Dubsmash, newItem: Dubsmash): Boolean {
                    return oldItem == newItem
                }
            }

            /**
             * Throws IllegalStateException if the description has no extras. Absent media id, icon
             * URI or media URI fails with a NullPointerException at the !! operators.
             */
            fun fromMediaItem(mediaItem: MediaBrowserCompat.MediaItem): Dubsmash {
                val extras = mediaItem.description.extras
                    ?: throw IllegalStateException("Bundle should not be null")
                val description = mediaItem.description
                // The description title and subtitle become artist and song, while the story title
                // comes from extras. A null title or subtitle becomes the text "null" through
                // toString(). Absent string extras fall back to "" or "0", and absent booleans
                // fall back to false.
                return Dubsmash(
                    id = mediaItem.mediaId!!.extractId().toInt(),
                    thumbnailUri = description.iconUri!!,
                    artist = description.title.toString(),
                    song = description.subtitle.toString(),
                    displayName = extras.getString("com.bribevan.androidradio.ATTR_STORY_DISPLAY_NAME", ""),
                    title = extras.getString("com.bribevan.androidradio.ATTR_STORY_TITLE", ""),
                    mediaUri = description.mediaUri!!,
                    userThumbnailUri = extras.getString("com.bribevan.androidradio.ATTR_STORY_USER_THUMB", null)
                        ?.let(Uri::parse),
                    verified = extras.getBoolean("com.bribevan.androidradio.ATTR_STORY_USER_VERIFIED", false),
                    likesPretty = extras.getString("com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY", "0"),
                    liked = extras.getBoolean("com.bribevan.androidradio.ATTR_STORY_LIKED", false),
                    hashId = extras.getString("com.bribevan.androidradio.ATTR_STORY_HASH_ID", null),
                    shareLink = extras.getString("com.bribevan.androidradio.ATTR_STORY_SHARE_LINK", null),
                    userName = extras.getString("com.bribevan.androidradio.ATTR_USER_NAME", null),
                    about = createPlayMp3Action(
                        description.title.toString(),
                        description.subtitle.toString(),
                        extras.getInt("com.bribevan.androidradio.ATTR_STORY_MP3_ID")
                    )
                )
            }

            /**
             * Maps the backend Selfie. A missing user leaves displayName, userName and
             * userThumbnailUri null. liked is true whenever vote is non-null, whatever that vote
             * holds.
             */
            fun fromSelfie(selfie: Selfie) = Dubsmash(
                id = selfie.id,
                thumbnailUri = Uri.parse(selfie.thumbnail),
                artist = selfie.artist,
                song = selfie.song,
                title = selfie.title,
                displayName = selfie.user?.displayName,
                mediaUri = Uri.parse(selfie.hls),
                userThumbnailUri = (selfie.user?.thumbnail)?.let(Uri::parse),
                verified = selfie.verified,
                likesPretty = selfie.likesPretty ?: "0",
                liked = selfie.vote != null,
                hashId = selfie.hashId,
                shareLink = selfie.shareLink,
                userName = selfie.user?.username,
                about = createPlayMp3Action(selfie.artist, selfie.song, selfie.mp3)
            )

            /**
             * Maps the domain SelfieItem, whose id is a string parsed with Integer.parseInt. liked
             * and likesPretty are copied directly rather than derived.
             */
            fun fromSelfie(selfie: SelfieItem): Dubsmash = Dubsmash(
                id = Integer.parseInt(selfie.id),
                thumbnailUri = Uri.parse(selfie.thumbnail),
                artist = selfie.artist,
                song = selfie.song,
                title = selfie.storyTitle,
                displayName = selfie.userDisplayName,
                mediaUri = Uri.parse(selfie.hls),
                userThumbnailUri = Uri.parse(selfie.userThumbnail),
                verified = selfie.verified,
                likesPretty = selfie.likesPretty,
                liked = selfie.storyLiked,
                hashId = selfie.hashId,
                shareLink = selfie.shareLink,
                userName = selfie.username,
                about = createPlayMp3Action(selfie.artist, selfie.song, selfie.mp3Id)
            )

            /**
             * Builds the separate playable MediaItem stored in about. For mp3Id 42, the media id
             * is "__MP3_ID__/42", with the artist as title and the song as subtitle. FLAG_PLAYABLE
             * marks it for playback rather than browsing.
             */
            private fun createPlayMp3Action(artist: String?, song: String?, mp3Id: Int) =
                MediaBrowserCompat.MediaItem(MediaDescriptionCompat.Builder().apply {
                    setMediaId("__MP3_ID__/$mp3Id")
                    setTitle(artist)
                    setSubtitle(song)
                }.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }
    }

    /**
     * A story without user or song fields; its about item is read from extras instead of being
     * built.
     */
    @Parcelize
    data class Reel(
        override val id: Int,
        override val thumbnailUri: Uri,
        override val title: String,
        override val mediaUri: Uri,
        override val likesPretty: String,
        override val liked: Boolean,
        override val hashId: String?,
        override val shareLink: String?,
        override val about: MediaBrowserCompat.MediaItem?,
        val subtitle: String?
    ) : Story(), Parcelable {
        companion object {
            /**
             * Lenient factory that only requires extras, throwing IllegalArgumentException if they
             * are missing. A missing title becomes "" and missing likes become "0".
             * description.mediaUri must still be present, or the !! throws.
             */
            fun fromHomeBrowseMetadata(data: HomeBrowseMetadata): Reel {
                val extras = requireNotNull(data.mediaItem.description.extras) {
                    "Bundle should not be null"
                }
                // id, icon, title and subtitle come from the metadata wrapper's own properties;
                // only the media URI and the extras come from the wrapped item's description.
                val description = data.mediaItem.description
                // Reads the nested MediaItem under the reel metadata key; it stays null when the
                // key is absent.
                val about = extras.getParcelableCompat(
                    "com.bribevan.androidradio.ATTR_REEL_META_DATA",
                    MediaBrowserCompat.MediaItem::class.java
                )

                return Reel(
                    id = Integer.parseInt(data.mediaId.extractId()),
                    thumbnailUri = Uri.parse(data.iconUri?.toString() ?: ""),
                    title = data.title ?: "",
                    mediaUri = description.mediaUri!!,
                    likesPretty = extras.getString("com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY", "0"),
                    liked = extras.getBoolean("com.bribevan.androidradio.ATTR_STORY_LIKED", false),
                    hashId = extras.getString("com.bribevan.androidradio.ATTR_STORY_HASH_ID", null),
                    shareLink = extras.getString("com.bribevan.androidradio.ATTR_STORY_SHARE_LINK", null),
                    about = about,
                    subtitle = data.subtitle
                )
            }

            /**
             * Strict twin of fromHomeBrowseMetadata. Missing extras, media id, icon URI, title, media
             * URI, likes text or subtitle throws IllegalArgumentException instead of falling back to a
             * default.
             * A missing hash id or share link stays null.
             */
            fun fromMediaItem(item: MediaBrowserCompat.MediaItem): Reel {
                // Every required field is checked with requireNotNull, so the first missing value
                // stops construction with its own message.
                val description = item.description
                val extras = requireNotNull(description.extras) {
                    "Bundle should not be null"
                }
                // liked still defaults to false, and about may be null, because neither goes
                // through requireNotNull.
                return Reel(
                    id = requireNotNull(item.mediaId) {
                        "Media Is should not be null"
                    }.extractId().toInt(),
                    thumbnailUri = requireNotNull(description.iconUri) {
                        "IconUri should not be null"
                    },
                    title = requireNotNull(description.title) {
                        "Title should not be null"
                    }.toString(),
                    mediaUri = requireNotNull(description.mediaUri) {
                        "Media URI should not be null"
                    },
                    likesPretty = requireNotNull(extras.getString("com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY")) {
                        "Likes Pretty should not be null!"
                    },
                    liked = extras.getBoolean("com.bribevan.androidradio.ATTR_STORY_LIKED", false),
                    hashId = extras.getString("com.bribevan.androidradio.ATTR_STORY_HASH_ID"),
                    shareLink = extras.getString("com.bribevan.androidradio.ATTR_STORY_SHARE_LINK"),
                    about = extras.getParcelableCompat(
                        "com.bribevan.androidradio.ATTR_REEL_META_DATA",
                        MediaBrowserCompat.MediaItem::class.java
                    ),
                    subtitle = requireNotNull(description.subtitle) {
                        "Subtitle Should not be null!"
                    }.toString()
                )
            }
        }
    }
}
