/*
 * Assembles Media3 MediaMetadata for library items. Standard fields go to a MediaMetadata.Builder,
 * and app-specific values go into an extras Bundle under string keys. Callers get the per-thread
 * instance from builder(), chain setters, then call build(), which attaches the extras and swaps
 * in fresh holders for the next item. Setters that feed the MediaMetadata.Builder ignore null, and
 * the four setters that take a non-null Boolean always write their key.
 */
package com.bribevan.androidradio.media.library.builders

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Rating
import com.bribevan.androidradio.android.extensions.BundleExt.putIfNotNull
import com.bribevan.androidradio.media.library.common.DownloadStatus

/**
 * The constructor is private, so instances come only from the companion's ThreadLocal, and each
 * thread reuses one builder across items.
 */
@Suppress("TooManyFunctions")
class MediaMetadataBuilder private constructor() {

    /**
     * This is a var because build() replaces it with a new Builder instead of clearing it; the
     * title, artist, artwork and other standard-field setters write here.
     */
    private var mediaMetadataBuilder: MediaMetadata.Builder = MediaMetadata.Builder()
    /**
     * Holds the app-specific keys until build() attaches it through setExtras and replaces it with
     * a new empty Bundle.
     */
    private var extras: Bundle = bundleOf()

    /**
     * Callers on the same thread share one instance, so the builder and extras are replaced after each build. Values
     * from one item don't carry into the next.
     */
    fun build(): MediaMetadata {
        // Extras are attached at the end, so setter order does not matter unless two setters share
        // a key; in that case the Bundle keeps the last value written.
        val mediaMetadata = mediaMetadataBuilder
            .setExtras(extras)
            .build()
        extras = bundleOf()
        // Both holders must be replaced before returning, or the next builder() caller on this
        // thread would inherit this item's values.
        mediaMetadataBuilder = MediaMetadata.Builder()
        return mediaMetadata
    }

    fun setAlbumId(value: String?) = apply {
        // Most extras setters follow this shape: a fixed key string passed to putIfNotNull, so any
        // code reading these extras has to use the identical key.
        extras.putIfNotNull("com.bribevan.androidradio_ALBUM_ID", value)
    }

    fun setAlbumTrack(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_ALBUM_TRACK", value)
    }

    fun setArtist(value: String?) = apply {
        // A null argument skips the call, so a value set earlier in the same build is kept rather
        // than cleared.
        if (null != value) {
            mediaMetadataBuilder.setArtist(value)
        }
    }

    fun setArtistTags(value: List<String>?) = apply {
        // The list is joined into one string with the "^*#*^" separator, so ["rock", "pop"]
        // becomes "rock^*#*^pop". An empty list yields "" and a null list passes null.
        extras.putIfNotNull("com.bribevan.androidradio_ARTIST_TAGS", value?.joinToString("^*#*^"))
    }

    fun setArtworkUri(value: Uri?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setArtworkUri(value)
        }
    }

    fun setBGVideoBGColor(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_BACKGROUND_VIDEO_BG_COLOR", value)
    }

    fun setBGVideoHideCover(value: Boolean) = apply {
        // This setter takes a non-null Boolean and writes it with putBoolean, so calling it with
        // false still stores the key.
        extras.putBoolean("com.bribevan.androidradio_BACKGROUND_VIDEO_HIDE_COVER", value)
    }

    fun setBGVideoOverlayColor(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_BACKGROUND_VIDEO_OVERLAY_COLOR", value)
    }

    fun setBGVideoUrl(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_BACKGROUND_VIDEO_URL", value)
    }

    fun setCastMetadata(
        mimeType: String?,
        mediaUri: Uri?,
        streamType: Int?,
        mediaType: Int?,
        duration: Long?,
        artworkUri: String?,
    ) = apply {
        // All six cast_* keys are written in one call. They use a '.' before cast_ where most keys
        // use '_', and mediaUri is stored as a Uri while artworkUri stays a String.
        extras.putIfNotNull("com.bribevan.androidradio.cast_mime_type", mimeType)
        extras.putIfNotNull("com.bribevan.androidradio.cast_media_type", mediaType)
        extras.putIfNotNull("com.bribevan.androidradio.cast_stream_type", streamType)
        extras.putIfNotNull("com.bribevan.androidradio.cast_media_uri", mediaUri)
        extras.putIfNotNull("com.bribevan.androidradio.cast_media_duration", duration)
        extras.putIfNotNull("com.bribevan.androidradio.cast_artwork_uri", artworkUri)
    }

    /**
     * This writes the same _CREDITS key as setCredits, so if both are called before build(), the
     * later call decides the stored value.
     */
    fun setCreditTags(value: List<String>?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_CREDITS", value?.joinToString("^*#*^"))
    }

    fun setCredits(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_CREDITS", value)
    }

    fun setDateAdded(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_DATE_ADDED", value)
    }

    fun setDescription(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_DESCRIPTION", value)
    }

    fun setDisplayTitle(value: String?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setDisplayTitle(value)
        }
    }

    fun setDownloadStatus(value: DownloadStatus?) = apply {
        // Only the status property is stored, not the DownloadStatus itself; a null DownloadStatus
        // passes null.
        extras.putIfNotNull("com.bribevan.androidradio_DOWNLOAD_STATUS", value?.status)
    }

    fun setDurationMs(value: Long?) = apply {
        // Negative durations are ignored: -1 leaves the duration as it was, while 0 is stored.
        if (null != value && value >= 0L) {
            mediaMetadataBuilder.setDurationMs(value)
        }
    }

    fun setIsAddedToLibrary(value: Boolean) = apply {
        extras.putBoolean("com.bribevan.androidradio_ADDED_TO_LIBRARY", value)
    }

    /**
     * Unlike the extras flags, this takes a nullable Boolean: null leaves the browsable state
     * unchanged rather than writing false.
     */
    fun setIsBrowsable(value: Boolean?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setIsBrowsable(value)
        }
    }

    fun setIsExplicit(value: Boolean) = apply {
        extras.putBoolean("com.bribevan.androidradio_EXPLICIT", value)
    }

    fun setIsPlayable(value: Boolean?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setIsPlayable(value)
        }
    }

    fun setIsTalkShow(value: Boolean) = apply {
        extras.putBoolean("com.bribevan.androidradio_IS_TALK_SHOW", value)
    }

    fun setLikesCount(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_LIKES_COUNT", value)
    }

    fun setLyricSnippets(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_LYRICS_SNIPPETS", value)
    }

    fun setLyrics(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_LYRICS", value)
    }

    fun setMediaId(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_MEDIA_ID", value)
    }

    fun setNowPlayingBGColors(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_NOW_PLAYING_BG_COLORS", value)
    }

    fun setPlayCount(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_PLAY_COUNT", value)
    }

    fun setPlaylistAlbumArtUri(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_PLAYLIST_ALBUM_ART_URI", value)
    }

    fun setPlaylistId(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_PLAYLIST_ID", value)
    }

    fun setPlaylistName(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_PLAYLIST_NAME", value)
    }

    fun setPodcastShowDeepLink(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_PODCAST_SHOW_DEEPLINK", value)
    }

    fun setPodcastShowShortDate(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_PODCAST_SHORT_DATE", value)
    }

    fun setQueueType(value: Int?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_QUEUE_TYPE", value)
    }

    fun setShareLink(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_SHARE_LINK", value)
    }

    fun setSongName(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_SONG_NAME", value)
    }

    fun setSubtitle(value: String?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setSubtitle(value)
        }
    }

    fun setThumbnailUri(value: String?) = apply {
        // This key has '.THUMBNAIL_URI' after the package prefix, not the '_' separator that most
        // other keys use.
        extras.putIfNotNull("com.bribevan.androidradio.THUMBNAIL_URI", value)
    }

    fun setTitle(value: String?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setTitle(value)
        }
    }

    fun setTracklist(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_TRACKLIST", value)
    }

    fun setUpdatedAt(value: String?) = apply {
        extras.putIfNotNull("com.bribevan.androidradio_UPDATED_AT", value)
    }

    fun setUserRating(value: Rating?) = apply {
        if (null != value) {
            mediaMetadataBuilder.setUserRating(value)
        }
    }

    companion object {

        /**
         * One builder per thread, shared by every caller of builder() on that thread.
         */
        private val instance = object : ThreadLocal<MediaMetadataBuilder>() {
            // Runs once per thread, on that thread's first get(), to create its builder.
            override fun initialValue(): MediaMetadataBuilder = MediaMetadataBuilder()
        }

        // Lazily created per-thread builder; build() resets its state after each use
        fun builder(): MediaMetadataBuilder = instance.get()!!
    }
}
