/*
 * Builds MediaMetadataCompat objects for the media session from five kinds of source: a live
 * now-playing item, a related suggestion, an audio ad, a downloaded item and a cached playlist
 * entry. Each extension function fills its receiver builder with standard keys and app-specific
 * string keys, and encodes booleans as 1L or 0L. Lists are serialized with the domain mapToString
 * helpers. Each function then builds the metadata and copies its bundle into the description
 * extras. Stream and cast URLs come from the ResolveMediaUrl use case, and a downloaded copy's
 * URIs take precedence where the function accepts one.
 */
package com.bribevan.androidradio.media.extensions

import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.NowPlayingPlaylistItem
import com.bribevan.androidradio.media.library.QueueSourceType
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.androidradio.media.library.metadata.builder.setExplicit
import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.media.UrlPurpose
import com.bribevan.domain.model.AudioAd
import com.bribevan.domain.model.BackgroundVideo
import com.bribevan.domain.model.Credit
import com.bribevan.domain.model.Cta
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.model.LyricsSnippet
import com.bribevan.domain.model.MatchedTrackPosition
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.NowPlayingMusic
import com.bribevan.domain.model.RelatedMusic
import com.bribevan.domain.model.SyncedTracklistItem
import com.bribevan.domain.model.getAsJoinedString
import com.bribevan.domain.usecase.ResolveMediaUrl
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json

/**
 * Utility methods to add valuable metadata into the MediaSession's metadata object
 * and the additional custom extras.
 */
@Suppress("LongMethod", "ComplexMethod", "CyclomaticComplexMethod")
fun MediaMetadataCompat.Builder.fromMusic(
    music: NowPlayingMusic,
    resolveMediaUrl: ResolveMediaUrl,
    mediaID: String,
    isAddedToLibrary: Boolean,
    downloadedMediaItem: DownloadedMediaItem?,
    playlistId: String? = null,
    playlistName: String? = null,
    playlistAlbumArtUri: String? = null,
    excludeDuration: Boolean = false,
    albumId: String? = null
): MediaMetadataCompat {
    // Writes metadata for a live item. When downloadedMediaItem is given, it overrides artwork,
    // icon, media URI, alternate media data, the explicit flag and the download status. Titles and
    // most other text always come from music. Pass excludeDuration to leave the duration key
    // unset.
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaID)
    // The model holds duration in seconds, which are converted to milliseconds here, so 215
    // becomes 215000. When excludeDuration is true, the key is not written at all.
    if (!excludeDuration) {
        this.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            TimeUnit.SECONDS.toMillis(music.duration.toLong())
        )
    }
    // Booleans are written as longs, 1 for true and 0 for false. Every flag in this file uses the
    // same convention.
    this.putLong(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY",
        if (music.premiumOnly) 1L else 0L
    )
    this.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (music.showPremiumBadge) 1L else 0L
    )
    // This is the first of two type switches, and it sets the title and subtitle. Mp3 and Video
    // use song and artist and also write the track name key. Podcast uses title and podcaster and
    // records the talk-show flag instead.
    when (music) {
        is NowPlayingMusic.Mp3 -> {
            this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, music.song)
            this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.song)
            this.putString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME", music.song)
            this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, music.artist)
        }
        is NowPlayingMusic.Podcast -> {
            this.putLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", if (music.isTalkShow) 1L else 0L)
            this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, music.title)
            this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.title)
            this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, music.podcaster)
        }
        is NowPlayingMusic.Video -> {
            this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, music.song)
            this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.song)
            this.putString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME", music.song)
            this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, music.artist)
        }
    }
    // The downloaded copy's photo takes precedence over the streamed artwork for the album art
    // key.
    val artworkUri = downloadedMediaItem?.photoUri ?: music.artworkUri
    this.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artworkUri)

    // A missing loudness value is written as 0 rather than left out. If lufs is fractional, toLong
    // truncates toward zero, so -14.7 becomes -14.
    this.putLong(
        "om.bribevan.androidradio.ATTR_LUFS_VALUE",
        music.lufs?.toLong() ?: 0L
    )

    // The whole alternate metadata object is picked first, downloaded before live, and the id is
    // read from it. The key is written only when that id is non-null.
    val alternateMediaId =
        (downloadedMediaItem?.alternateMediaMetadata ?: music.alternateMediaMetadata)?.id
    if (alternateMediaId != null) {
        this.putLong(
            "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID",
            alternateMediaId
        )
    }

    // Unlike the id above, the sync points fall back field by field. If the downloaded item has
    // alternate metadata whose syncPoints are null, the live item's sync points are used, so the
    // id and the positions can come from different sources.
    val matchedTrackPositions =
        downloadedMediaItem?.alternateMediaMetadata?.syncPoints
            ?: music.alternateMediaMetadata?.syncPoints
    // An empty or missing list writes an explicit null. This also overwrites any value that a
    // builder seeded from earlier metadata already carried.
    if (!matchedTrackPositions.isNullOrEmpty()) {
        this.putString(
            "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS",
            MatchedTrackPosition.mapToString(matchedTrackPositions)
        )
    } else {
        this.putString(
            "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS",
            null
        )
    }

    // The video and non-video branches differ in three ways: the media kind passed to the
    // resolver, whether the stream lookup is skipped for downloads, and the cast media type number
    // (1 here, 3 below). Otherwise they write the same keys.
    if (music is NowPlayingMusic.Video) {

        val iconUri = downloadedMediaItem?.thumbnailUrl ?: music.thumbnailUri

        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri)

        // resolveMediaUrl is called for the stream only when no downloaded URI exists.
        val mediaUri = downloadedMediaItem?.mediaUri
            ?: resolveMediaUrl(MediaKind.Video, music.links, UrlPurpose.Stream)

        this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUri)

        // An unresolved cast URL is stored as an empty string, and the MIME type is derived by
        // parsing that same string, so both keys are always written.
        val castMediaUri = resolveMediaUrl(MediaKind.Video, music.links, UrlPurpose.Cast) ?: ""
        this.putString("com.bribevan.androidradio.cast_media_uri", castMediaUri)
        this.putString(
            "com.bribevan.androidradio.cast_mime_type",
            Uri.parse(castMediaUri).mimeTypeOrNull()
        )
        this.putLong("com.bribevan.androidradio.cast_media_type", 1L)
        this.putLong("com.bribevan.androidradio.cast_stream_type", 1L)
        // Cast artwork always uses the live item's artwork, even when a downloaded photo was
        // chosen for the album art above.
        this.putString("com.bribevan.androidradio.cast_album_art_uri", music.artworkUri)
    } else {
        val iconUri = downloadedMediaItem?.thumbnailUrl ?: music.thumbnailUri

        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri)

        // In this branch the stream URL is resolved even when a download exists. The downloaded
        // URI still takes precedence in the stored value.
        val mediaUri = resolveMediaUrl(music.getKind(), music.links, UrlPurpose.Stream)
        this.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            downloadedMediaItem?.mediaUri ?: mediaUri
        )

        val castMediaUri = resolveMediaUrl(music.getKind(), music.links, UrlPurpose.Cast) ?: ""
        this.putString("com.bribevan.androidradio.cast_media_uri", castMediaUri)
        this.putString(
            "com.bribevan.androidradio.cast_mime_type",
            Uri.parse(castMediaUri).mimeTypeOrNull()
        )
        this.putLong("com.bribevan.androidradio.cast_media_type", 3L)
        this.putLong("com.bribevan.androidradio.cast_stream_type", 1L)
        this.putString("com.bribevan.androidradio.cast_album_art_uri", music.artworkUri)
    }
    // This second type switch adds the artist and the type-specific extras. Only Mp3 writes the
    // background video fields and the custom trackbar image. Only Podcast writes the show link,
    // both tracklists and the description.
    when (music) {
        is NowPlayingMusic.Mp3 -> {
            this.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.artist)
            // Lyrics snippets are serialized with LyricsSnippet.mapToString, and a null list
            // leaves the key null.
            this.putString("com.bribevan.androidradio.ATTR_LYRICS", music.lyric)
            this.putString(
                "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS",
                music.lyricsSnippets?.let { LyricsSnippet.mapToString(it) }
            )
            // Every background video field is read through the nullable backgroundVideo. A track
            // without one gets null strings and a hide-cover value of 0.
            this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL", music.backgroundVideo?.url)
            this.putLong(
                "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER",
                if (music.backgroundVideo?.hideCover == true) 1L else 0L
            )
            this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR", music.backgroundVideo?.bgColorHex)
            this.putString(
                "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR",
                music.backgroundVideo?.overlayColorHex
            )
            this.putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", music.customTrackbarImageUrl)
            // Tags are joined with ARTIST_TAG_SEPARATOR rather than commas, so [a, b] becomes
            // "a^*#*^b". fromCachedPlaylist later splits on the same separator.
            this.putString(
                "com.bribevan.androidradio.ATTR_ARTIST_TAGS",
                music.artistTags?.joinToString(ARTIST_TAG_SEPARATOR)
            )
            this.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", music.artist)
        }
        is NowPlayingMusic.Podcast -> {
            this.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", music.podcastShowDeepLink)
            this.putString("com.bribevan.androidradio.ATTR_TRACKLIST", music.trackList)
            // takeIf turns an empty synced tracklist into null, so only non-empty lists are
            // serialized.
            this.putString(
                "com.bribevan.androidradio.ATTR_TRACKLIST_SYNCED",
                music.trackListSynced?.takeIf { it.isNotEmpty() }
                    ?.let { SyncedTracklistItem.mapToString(it) }
            )
            this.putString("com.bribevan.androidradio.ATTR_DESCRIPTION", music.description)
            this.putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", music.customTrackbarImageUrl)
            // For podcasts the artist key carries the podcaster, matching the subtitle set in the
            // first switch.
            this.putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                music.podcaster
            )
        }
        is NowPlayingMusic.Video -> {
            this.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.artist)
            this.putString("com.bribevan.androidradio.ATTR_LYRICS", music.lyric)
            this.putString(
                "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS",
                music.lyricsSnippets?.let { LyricsSnippet.mapToString(it) }
            )
            this.putString(
                "com.bribevan.androidradio.ATTR_ARTIST_TAGS",
                music.artistTags?.joinToString(ARTIST_TAG_SEPARATOR)
            )
            this.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", music.artist)
        }
    }
    // From here on, the keys are written for every music type.
    this.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", music.shareLink)
    this.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", music.plays)
    this.putString("com.bribevan.androidradio.ATTR_BG_COLORS", music.gradientColors.getAsJoinedString())
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED", if (music.isRatedFavorite) 1L else 0L)
    // The downloaded item's explicit flag replaces the live one whenever a download exists, even
    // if the download says false while the live item says true.
    this.setExplicit(
        if (downloadedMediaItem != null) {
            if (downloadedMediaItem.explicit) 1L else 0L
        } else {
           if (music.explicit) 1L else 0L
        }
    )
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS", if (isAddedToLibrary) 1L else 0L)
    this.putLong("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN", if (music.recommendHidden) 1L else 0L)
    this.putString("com.bribevan.androidradio.ATTR_CREDITS", music.credits)
    // Credit tags are comma-joined, and an empty list yields an empty string, not null.
    this.putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", music.creditTags.joinToString(separator = ","))
    this.putString(
        "com.bribevan.androidradio.ATTR_CREDITS_LIST",
        music.creditsList?.let { Credit.mapToString(it) }
    )
    this.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", music.likes)
    this.putString("com.bribevan.androidradio.ATTR_DATE_ADDED", music.dateAdded)
    // The album id is written only when one is provided, whereas the playlist keys below are
    // written even when null.
    albumId?.let {
        this.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", it)
    }
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", playlistId)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlistAlbumArtUri)
    // The media flags value is a fixed 2 for every item built here. fromDownloadedMusicItem writes
    // the same value.
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS", 2L)
    // The download status depends only on whether downloadedMediaItem was passed, not on any field
    // inside it.
    this.putLong(
        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        downloadedMediaItem?.let { MediaDescriptionCompat.STATUS_DOWNLOADED.toLong() }
            ?: MediaDescriptionCompat.STATUS_NOT_DOWNLOADED.toLong()
    )
    // build() runs only after every key is set. The safe call below skips the copy when the
    // description has no extras bundle, and the description then lacks these keys.
    val mediaMetadataCompat = build()
    // Mirror the metadata bundle into the description extras.
    mediaMetadataCompat.description.extras?.putAll(mediaMetadataCompat.bundle)
    return mediaMetadataCompat
}

/**
 * This separator joins artist tags into one string, and fromCachedPlaylist splits on it again.
 */
private const val ARTIST_TAG_SEPARATOR = "^*#*^"

fun MediaMetadataCompat.Builder.fromRelatedMusic(
    mediaID: String,
    music: RelatedMusic,
    resolveMediaUrl: ResolveMediaUrl
): MediaMetadataCompat {
    // Builds metadata for a related suggestion. It sets no album art key, uses the subtitle as
    // both display subtitle and artist, and takes the cast artwork from photoUri.
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaID)
    this.putLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", if (music.premiumOnly) 1L else 0L)
    this.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (music.showPremiumBadge) 1L else 0L
    )
    this.setExplicit(if (music.explicit) 1L else 0L)
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", if (music.isTalkShow) 1L else 0L)
    // Seconds are converted to milliseconds, as in fromMusic.
    this.putLong(
        MediaMetadataCompat.METADATA_KEY_DURATION,
        TimeUnit.SECONDS.toMillis(music.duration.toLong())
    )
    // Related items are always marked as not downloaded.
    this.putLong(
        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        MediaDescriptionCompat.STATUS_NOT_DOWNLOADED.toLong()
    )
    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, music.thumbnailUri)

    // The stream URL is stored exactly as the resolver returns it, which is null when it finds
    // none. Only the cast URL below falls back to an empty string.
    this.putString(
        MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
        resolveMediaUrl(music.kind, music.links, UrlPurpose.Stream)
    )

    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, music.title)
    this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.title)

    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, music.subtitle)
    this.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.subtitle)

    this.putLong(
        "om.bribevan.androidradio.ATTR_LUFS_VALUE",
        music.lufs?.toLong() ?: 0L
    )

    this.putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", music.customTrackbarImageUrl)
    this.putLong("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN", if (music.recommendHidden) 1L else 0L)

    val castMediaUri = resolveMediaUrl(music.kind, music.links, UrlPurpose.Cast) ?: ""
    this.putString("com.bribevan.androidradio.cast_media_uri", castMediaUri)
    this.putString(
        "com.bribevan.androidradio.cast_mime_type",
        Uri.parse(castMediaUri).mimeTypeOrNull()
    )
    // These are the same cast media type and stream type values as in the non-video branch of
    // fromMusic.
    this.putLong("com.bribevan.androidradio.cast_media_type", 3L)
    this.putLong("com.bribevan.androidradio.cast_stream_type", 1L)

    this.putString("com.bribevan.androidradio.cast_album_art_uri", music.photoUri)

    val mediaMetadataCompat = build()
    // Mirror the metadata bundle into the description extras.
    mediaMetadataCompat.description.extras?.putAll(mediaMetadataCompat.bundle)
    return mediaMetadataCompat
}

fun MediaMetadataCompat.Builder.fromAudioAd(audioAd: AudioAd, json: Json): MediaMetadataCompat {
    // For an ad, the artist goes in the title and the song in the subtitle. No display title,
    // artist or lufs keys are written.
    this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioAd.artist)
    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, audioAd.song)
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audioAd.link)
    this.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audioAd.photo)
    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, audioAd.thumbnail)
    // The ID is the ad id after a fixed prefix, so id 42 gives "__AUDIO_AD__/42".
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__AUDIO_AD__/${audioAd.id}")
    // The call-to-action is serialized with the injected Json instance and Cta's generated
    // serializer. Any serialization exception propagates to the caller.
    this.putString(
        "com.bribevan.androidradio.media.METADATA_KEY_AUDIO_ADS",
        json.encodeToString(Cta.serializer(), audioAd.cta)
    )
    // Ads are marked as downloaded, unlike related items.
    this.putLong(
        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        MediaDescriptionCompat.STATUS_DOWNLOADED.toLong()
    )

    // The duration is a fixed -1 rather than a value computed from the ad.
    this.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L)

    this.putString("com.bribevan.androidradio.cast_album_art_uri", audioAd.photo)
    this.putString("com.bribevan.androidradio.cast_media_uri", audioAd.link)
    // The cast URI is the ad link itself, and its MIME type is fixed rather than parsed from the
    // URL as in the other builders.
    this.putString("com.bribevan.androidradio.cast_mime_type", "audio/mpeg")
    this.putLong("com.bribevan.androidradio.cast_media_type", 3L)
    this.putLong("com.bribevan.androidradio.cast_stream_type", 1L)

    val mediaMetadataCompat = build()
    // Mirror the metadata bundle into the description extras.
    mediaMetadataCompat.description.extras?.putAll(mediaMetadataCompat.bundle)
    return mediaMetadataCompat
}

fun MediaMetadataCompat.Builder.fromDownloadedMusicItem(
    mediaID: String,
    item: DownloadedMediaItem,
    myMusicItem: MyMusicMediaItem?,
    resolveMediaUrl: ResolveMediaUrl,
    playlistArtwork: String? = null,
    playlistName: String? = null,
    playlistId: String? = null
): MediaMetadataCompat {
    // Builds metadata from the stored download. myMusicItem is used only for cast data, and the
    // playlist arguments are copied as given.
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaID)
    this.putLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", if (item.premiumOnly) 1L else 0L)
    this.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (item.showPremiumBadge) 1L else 0L
    )
    this.putLong(
        MediaMetadataCompat.METADATA_KEY_DURATION,
        TimeUnit.SECONDS.toMillis(item.duration.toLong())
    )

    this.putLong(
        "om.bribevan.androidradio.ATTR_LUFS_VALUE",
        item.lufs?.toLong() ?: 0L
    )

    // The type string is compared exactly, so only "podcast" takes the podcast branch. Any other
    // value, including a different casing, is treated as a song.
    if (item.type == "podcast") {
        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title)
        this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
        // Podcasts use item.date as the subtitle and store podcastShowId under the show permalink
        // key.
        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.date)
        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.thumbnailUrl)
        this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, item.mediaUri)
        this.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", item.podcastShowId)
        this.putString("com.bribevan.androidradio.ATTR_TRACKLIST", item.tracklist)
        this.putString("com.bribevan.androidradio.ATTR_DESCRIPTION", item.description)
        this.putLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", if (item.isTalkShow) 1L else 0L)
    } else {
        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.song)
        this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.song)
        this.putString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME", item.song)
        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.artist)
        this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.thumbnailUrl)
        this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, item.mediaUri)
        this.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.artist)
        this.putString("com.bribevan.androidradio.ATTR_LYRICS", item.lyric)
        this.putString(
            "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS",
            item.lyricsSnippets?.let { LyricsSnippet.mapToString(it) }
        )
        this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL", item.backgroundVideo?.url)
        this.putLong(
            "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER",
            if (item.backgroundVideo?.hideCover == true) 1L else 0L
        )
        this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR", item.backgroundVideo?.bgColorHex)
        this.putString(
            "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR",
            item.backgroundVideo?.overlayColorHex
        )
        this.putString(
            "com.bribevan.androidradio.ATTR_ARTIST_TAGS",
            item.artistTags?.joinToString(ARTIST_TAG_SEPARATOR)
        )
        this.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", item.artist)
    }
    // Both branches share the album art and all the keys that follow. In either branch the media
    // URI is the downloaded item's mediaUri.
    this.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, item.photoUri)
    this.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", item.shareLink)
    this.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", item.plays)
    // Background colors are comma-joined, and a null list gives null.
    this.putString("com.bribevan.androidradio.ATTR_BG_COLORS", item.bgColors?.joinToString(","))
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED", if (item.isLiked) 1L else 0L)
    this.setExplicit(if (item.explicit) 1L else 0L)
    // A downloaded item is always recorded as being in the library.
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS", 1L)
    this.putString("com.bribevan.androidradio.ATTR_CREDITS", item.credits)
    this.putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", item.creditTags?.joinToString(separator = ","))
    this.putString(
        "com.bribevan.androidradio.ATTR_CREDITS_LIST",
        item.creditsList?.let { Credit.mapToString(it) }
    )
    this.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", item.likes)
    this.putString("com.bribevan.androidradio.ATTR_DATE_ADDED", item.dateAdded)

    // Populate cast URIs from playlist items (My Music)
    val castMediaUri = when (myMusicItem) {
        is MyMusicMediaItem.Mp3 -> resolveCast(resolveMediaUrl, MediaKind.Mp3, myMusicItem.links)
        is MyMusicMediaItem.ArtistTrack -> resolveCast(resolveMediaUrl, MediaKind.Mp3, myMusicItem.links)
        is MyMusicMediaItem.AlbumTrack -> resolveCast(resolveMediaUrl, MediaKind.Mp3, myMusicItem.links)
        is MyMusicMediaItem.Podcast -> resolveCast(resolveMediaUrl, MediaKind.Podcast, myMusicItem.links)
        is MyMusicMediaItem.Video, is MyMusicMediaItem.Album, null -> null
    }
    // Video, Album or a null myMusicItem give no cast URL, which is stored as an empty string. The
    // MIME type then stays null, because it is parsed only from a non-null URL.
    this.putString("com.bribevan.androidradio.cast_media_uri", castMediaUri ?: "")
    this.putString("com.bribevan.androidradio.cast_mime_type", castMediaUri?.let { Uri.parse(it).mimeTypeOrNull() })
    this.putLong("com.bribevan.androidradio.cast_media_type", 3L)
    this.putLong("com.bribevan.androidradio.cast_stream_type", 1L)
    // Cast art prefers the library item's photo over its thumbnail, and it is null when no library
    // item was passed.
    this.putString(
        "com.bribevan.androidradio.cast_album_art_uri",
        myMusicItem?.photoUrl ?: myMusicItem?.thumbnail
    )
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS", 2L)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", playlistId)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlistArtwork)
    // The download status is always set to downloaded here.
    this.putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_DOWNLOADED.toLong())
    val mediaMetadataCompat = build()
    // Mirror the metadata bundle into the description extras.
    mediaMetadataCompat.description.extras?.putAll(mediaMetadataCompat.bundle)
    return mediaMetadataCompat
}

fun MediaMetadataCompat.Builder.fromCachedPlaylist(item: NowPlayingPlaylistItem): MediaMetadataCompat {
    // Rebuilds metadata from a flattened cached entry whose fields already hold stored values.
    // Duration, download status and cast values are copied directly instead of being derived
    // again.
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.mediaId)
    this.putLong(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY",
        if (item.premiumOnly) 1L else 0L
    )
    this.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (item.showPremiumBadge) 1L else 0L
    )
    // The duration is copied as is, with no seconds-to-milliseconds conversion.
    this.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration)

    this.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title)
    this.putString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME", item.trackName)
    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.displaySubtitle)
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", if (item.isTalkShow) 1L else 0L)
    this.putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, item.downloadStatus)
    this.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.displayIconUri)
    this.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, item.mediaUri)

    // The cast URI reuses the playback URI, whereas the other builders resolve a separate cast
    // URL.
    this.putString("com.bribevan.androidradio.cast_media_uri", item.mediaUri)
    this.putString("com.bribevan.androidradio.cast_mime_type", item.castMimeType)

    // -1 marks a cast type that was not stored
    if (item.castMediaType != -1L) {
        this.putLong("com.bribevan.androidradio.cast_media_type", item.castMediaType)
    }
    if (item.castStreamType != -1L) {
        this.putLong("com.bribevan.androidradio.cast_stream_type", item.castStreamType)
    }
    this.putString("com.bribevan.androidradio.cast_album_art_uri", item.castAlbumArtUri)

    this.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, item.albumArtUri)
    this.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.artist)

    this.putString("com.bribevan.androidradio.ATTR_LYRICS", item.lyrics)
    // The stored snippet string is parsed into a list and serialized again. The second safe call
    // leaves the key null when parsing yields null.
    this.putString(
        "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS",
        item.lyricsSnippets?.let { LyricsSnippet.parseStringToLyricsSnippetsList(it) }
            ?.let { LyricsSnippet.mapToString(it) }
    )
    // Loudness is written only when it was cached, so a missing value leaves the key absent
    // instead of writing 0.
    item.lufs?.let {
        this.putLong("om.bribevan.androidradio.ATTR_LUFS_VALUE", it.toLong())
    }
    // BackgroundVideo.of rebuilds the object from four flat fields. When it yields null, the
    // strings are null and hide-cover is 0.
    BackgroundVideo.of(
        item.backgroundVideoUrl,
        item.backgroundVideoHideCover,
        item.backgroundVideoBgColor,
        item.backgroundVideoOverlayColor
    ).let { bg ->
        this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL", bg?.url)
        this.putLong(
            "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER",
            if (bg?.hideCover == true) 1L else 0L
        )
        this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR", bg?.bgColorHex)
        this.putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR", bg?.overlayColorHex)
    }
    this.putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", item.customTrackbarImage)
    // Splitting and rejoining on the same separator returns the same text, so "rock^*#*^pop" stays
    // "rock^*#*^pop".
    this.putString(
        "com.bribevan.androidradio.ATTR_ARTIST_TAGS",
        item.artistTags?.split(ARTIST_TAG_SEPARATOR)
            ?.joinToString(ARTIST_TAG_SEPARATOR)
    )
    this.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", item.artistName)
    this.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", item.podcastShowLink)
    this.putString("com.bribevan.androidradio.ATTR_TRACKLIST", item.trackList)
    this.putString("com.bribevan.androidradio.ATTR_DESCRIPTION", item.desc)
    this.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", item.shareLink)
    this.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", item.plays)
    this.putString("com.bribevan.androidradio.ATTR_BG_COLORS", item.colors)
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED", if (item.isLiked) 1L else 0L)
    this.setExplicit(if (item.explicit) 1L else 0L)
    this.putLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS", if (item.myMusicLibraryStatus) 1L else 0L)
    this.putString("com.bribevan.androidradio.ATTR_CREDITS", item.credits)
    this.putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", item.creditTags)
    // Credits are parsed and serialized again in the same way as the lyric snippets.
    this.putString(
        "com.bribevan.androidradio.ATTR_CREDITS_LIST",
        item.creditsList?.let { Credit.parseStringToCreditsList(it) }
            ?.let { Credit.mapToString(it) }
    )
    this.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", item.likes)
    this.putString("com.bribevan.androidradio.ATTR_DATE_ADDED", item.dateAdded)
    item.albumId?.let { this.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", it) }
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", item.playlistId)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", item.playlistName)
    this.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", item.playlistAlbumArtUri)
    // A missing queue source type defaults to the code of QueueSourceType.RELATED.
    this.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", item.queueSourceType ?: QueueSourceType.RELATED.code)
    // These optional fields are written only when they were cached, so an absent value leaves no
    // key rather than a null one.
    item.albumName?.let { this.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", it) }
    item.podcastShowName?.let { this.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME", it) }
    item.artistPageName?.let { this.putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", it) }
    item.artistThumbnail?.let { this.putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", it) }
    // Followable is a nullable boolean: null writes nothing, true writes 1 and false writes 0.
    item.artistFollowable?.let { this.putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", if (it) 1L else 0L) }
    item.recentPlaySelection?.let { this.putLong("com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION", it) }
    item.recentPlayStartMediaId?.let { this.putString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID", it) }

    val mediaMetadataCompat = build()
    // Mirror the metadata bundle into the description extras.
    mediaMetadataCompat.description.extras?.putAll(mediaMetadataCompat.bundle)
    return mediaMetadataCompat
}

/**
 * Fixes the purpose to Cast for the My Music lookups and returns whatever resolveMediaUrl returns,
 * including null.
 */
private fun resolveCast(resolveMediaUrl: ResolveMediaUrl, kind: MediaKind, links: MediaLinks): String? =
    resolveMediaUrl(kind, links, UrlPurpose.Cast)
