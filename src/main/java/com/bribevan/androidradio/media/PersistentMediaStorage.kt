/*
 * Persists playback state in one private SharedPreferences file so the player can restore it after
 * a restart. Queue and playlist lists are turned into NowPlayingPlaylistItem values by the
 * extension at the bottom and stored as JSON strings. The last prepared request is stored as JSON
 * too, and decodeOrNull reads all of these back, turning absent or unreadable text into null or an
 * empty list. The recent song is kept as separate keys, written either by saveRecentSong, which
 * may copy its bitmap to a file, or by savePersistentPlaylist, which resets the position to zero.
 * Writes go through the androidx edit helper, which applies changes without waiting for the disk.
 */
package com.bribevan.androidradio.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.core.content.edit
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File

private const val PREFERENCES_NAME = "bribevan.media"

private const val RECENT_SONG_MEDIA_ID_KEY = "recent_song_media_id"

private const val RECENT_SONG_TITLE_KEY = "recent_song_title"

private const val RECENT_SONG_SUBTITLE_KEY = "recent_song_subtitle"

private const val RECENT_SONG_ICON_URI_KEY = "recent_song_icon_uri"

private const val RECENT_SONG_POSITION_KEY = "recent_song_position"

private const val RECENT_SONG_ARTWORK_DIR_NAME = "recent_song_artwork"

private const val USER_QUEUE_ITEMS = "user_queue_items"

private const val NOW_PLAYING_PLAYLIST_ITEMS = "now_playing_playlist_items"

private const val LAST_PREPARED_MEDIA_KEY = "last_prepared_media_key"

private const val REPEAT_MODE_KEY = "repeat_mode"

private const val TAG = "PersistentMediaStorage"

private const val ATTR = "com.bribevan.androidradio."

/**
 * What the player keeps between runs, in one SharedPreferences file: the last song and its position
 * (with its artwork copied into [RECENT_SONG_ARTWORK_DIR_NAME]), the last prepared request, the now
 * playing list, the user queue and the repeat mode.
 */
class PersistentMediaStorage(
    private val context: Context,
    private val json: Json = Json { ignoreUnknownKeys = true },
) : UserAddedQueueLocalDataSource {

    // Every method here reads and writes this one file; MODE_PRIVATE limits it to this app's uid.
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    suspend fun saveRecentSong(description: MediaDescriptionCompat, position: Long) = withContext(Dispatchers.IO) {
        // A bitmap in the description takes priority: it is written to a file and that file's Uri
        // is stored. With no bitmap, or when the write fails and saveArtwork returns null, the
        // elvis falls back to the description's own iconUri, which may itself be null.
        val iconUri = description.iconBitmap?.let { saveArtwork(description.mediaId.orEmpty(), it) }
            ?: description.iconUri
        // All five keys go through one editor and are applied together; loadRecentSong reads them
        // back and treats a missing media id as no recent song.
        preferences.edit {
            putString(RECENT_SONG_MEDIA_ID_KEY, description.mediaId)
            putString(RECENT_SONG_TITLE_KEY, description.title?.toString())
            putString(RECENT_SONG_SUBTITLE_KEY, description.subtitle?.toString())
            putString(RECENT_SONG_ICON_URI_KEY, iconUri?.toString())
            putLong(RECENT_SONG_POSITION_KEY, position)
        }
    }

    /** The last song as a playable item whose extras hold the position to resume from. */
    fun loadRecentSong(): MediaBrowserCompat.MediaItem? {
        // The media id marks a stored song: without it nothing else is read, even if other
        // recent-song keys remain.
        val mediaId = preferences.getString(RECENT_SONG_MEDIA_ID_KEY, null) ?: return null
        val extras = Bundle().apply {
            // The resume position travels in the extras; a missing value yields 0, so playback
            // starts from the beginning.
            putLong("playback_start_position_ms", preferences.getLong(RECENT_SONG_POSITION_KEY, 0L))
        }
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(preferences.getString(RECENT_SONG_TITLE_KEY, null))
            .setSubtitle(preferences.getString(RECENT_SONG_SUBTITLE_KEY, null))
            .setIconUri(preferences.getString(RECENT_SONG_ICON_URI_KEY, null)?.let(Uri::parse))
            .setExtras(extras)
            .build()
        // The item is flagged only as playable, not browsable, so a client can start it directly.
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    fun clearRecentSong() {
        preferences.edit {
            remove(RECENT_SONG_MEDIA_ID_KEY)
            remove(RECENT_SONG_TITLE_KEY)
            remove(RECENT_SONG_SUBTITLE_KEY)
            remove(RECENT_SONG_ICON_URI_KEY)
            remove(RECENT_SONG_POSITION_KEY)
        }
        // The copied artwork is removed too, since the icon key that pointed at it is gone.
        File(context.filesDir, RECENT_SONG_ARTWORK_DIR_NAME).deleteRecursively()
    }

    internal fun saveLastPreparedMediaRequest(request: LastPreparedMediaRequest) {
        // The request is stored as a JSON string; reading it back goes through decodeOrNull, so a
        // value that no longer decodes is dropped instead of thrown.
        preferences.edit { putString(LAST_PREPARED_MEDIA_KEY, json.encodeToString(request)) }
    }

    internal fun getLastPreparedMediaRequest(): LastPreparedMediaRequest? =
        decodeOrNull<LastPreparedMediaRequest>(LAST_PREPARED_MEDIA_KEY)

    fun clearLastPreparedMediaRequest() {
        preferences.edit { remove(LAST_PREPARED_MEDIA_KEY) }
    }

    // Mapping and encoding run on the IO dispatcher here, while saveNowPlayingPlaylist does the
    // same work on the caller's thread.
    override suspend fun saveUserQueue(items: List<MediaMetadataCompat>) = withContext(Dispatchers.IO) {
        savePlaylistItems(USER_QUEUE_ITEMS, items)
    }

    // Returns an empty list both when nothing was saved and when the stored JSON cannot be
    // decoded.
    override fun loadUserQueue(): List<NowPlayingPlaylistItem> =
        decodeOrNull<List<NowPlayingPlaylistItem>>(USER_QUEUE_ITEMS).orEmpty()

    override fun clearUserQueue() {
        preferences.edit { remove(USER_QUEUE_ITEMS) }
    }

    fun saveNowPlayingPlaylist(items: List<MediaMetadataCompat>) = savePlaylistItems(NOW_PLAYING_PLAYLIST_ITEMS, items)

    /** Saves the list the player is about to play; [itemToPlay] is saved as the song to resume. */
    fun savePersistentPlaylist(playlist: List<MediaMetadataCompat>, itemToPlay: MediaMetadataCompat?) {
        saveNowPlayingPlaylist(playlist)
        // Only the description's iconUri is stored, with no bitmap copy, and the position is reset
        // to 0 so the chosen item starts from the top. With a null itemToPlay the previous recent
        // song is left as it was.
        itemToPlay?.description?.let { description ->
            preferences.edit {
                putString(RECENT_SONG_MEDIA_ID_KEY, description.mediaId)
                putString(RECENT_SONG_TITLE_KEY, description.title?.toString())
                putString(RECENT_SONG_SUBTITLE_KEY, description.subtitle?.toString())
                putString(RECENT_SONG_ICON_URI_KEY, description.iconUri?.toString())
                putLong(RECENT_SONG_POSITION_KEY, 0L)
            }
        }
    }

    fun loadNowPlayingPlaylist(): List<NowPlayingPlaylistItem> =
        decodeOrNull<List<NowPlayingPlaylistItem>>(NOW_PLAYING_PLAYLIST_ITEMS).orEmpty()

    fun clearNowPlayingPlaylist() {
        preferences.edit { remove(NOW_PLAYING_PLAYLIST_ITEMS) }
    }

    fun saveRepeatMode(repeatMode: Int) {
        preferences.edit { putInt(REPEAT_MODE_KEY, repeatMode) }
    }

    // Falls back to REPEAT_MODE_OFF when nothing was saved; the stored int is returned without any
    // range check.
    fun loadRepeatMode(): Int = preferences.getInt(REPEAT_MODE_KEY, Player.REPEAT_MODE_OFF)

    private fun savePlaylistItems(key: String, items: List<MediaMetadataCompat>) {
        // Each item is flattened to NowPlayingPlaylistItem before encoding, so only the fields
        // that extension copies survive a save. An empty list is stored as an empty JSON array
        // rather than removed.
        preferences.edit { putString(key, json.encodeToString(items.map { it.toNowPlayingPlaylistItem() })) }
    }

    // The helper is reified so it can decode any serializable type by key. kotlinx.serialization
    // decode errors extend IllegalArgumentException, so malformed or incompatible JSON is logged
    // and yields null. A missing key yields null without logging.
    private inline fun <reified T> decodeOrNull(key: String): T? {
        val text = preferences.getString(key, null) ?: return null
        return try {
            json.decodeFromString<T>(text)
        } catch (e: IllegalArgumentException) {
            android.util.Log.w(TAG, "Dropping unreadable value of $key", e)
            null
        }
    }

    private fun saveArtwork(mediaId: String, bitmap: Bitmap): Uri? = try {
        // The directory is wiped before each write, so at most one artwork file exists: the one
        // for the latest saved song.
        val dir = File(context.filesDir, RECENT_SONG_ARTWORK_DIR_NAME).apply { deleteRecursively(); mkdirs() }
        // The file is named by the media id's hash, so saving the same id again reuses the same
        // name. The quality argument of 100 has no effect because PNG is lossless.
        val file = File(dir, "${mediaId.hashCode()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Uri.fromFile(file)
    } catch (e: java.io.IOException) {
        android.util.Log.w(TAG, "Could not save the artwork", e)
        null
    }
}

/** The inverse of fromCachedPlaylist: the stored form of one queue item. */
private fun MediaMetadataCompat.toNowPlayingPlaylistItem(): NowPlayingPlaylistItem {
    // A missing string key gives null; fields that need text add orEmpty.
    fun str(key: String) = getString(key)
    // A flag is true only for exactly 1; a missing key reads as 0 and so as false.
    fun flag(key: String) = getLong(key) == 1L
    // Unlike plain getLong, this tells a missing key apart from a stored 0, so absent values
    // become null or the -1 defaults below.
    fun longOrNull(key: String) = if (containsKey(key)) getLong(key) else null
    // Duration and download status use plain getLong, so an absent value is stored as 0.
    // castMediaType and castStreamType become -1 when absent. artistFollowable stays null when
    // absent and is true only for 1.
    return NowPlayingPlaylistItem(
        mediaId = str(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty(),
        duration = getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
        title = str(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty(),
        displayTitle = str(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
        trackName = str("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME"),
        displaySubtitle = str(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE),
        isTalkShow = flag("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW"),
        downloadStatus = getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS),
        displayIconUri = str(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI),
        mediaUri = str(MediaMetadataCompat.METADATA_KEY_MEDIA_URI),
        castMediaUri = str(ATTR + "cast_media_uri"),
        castMimeType = str(ATTR + "cast_mime_type"),
        castMediaType = longOrNull(ATTR + "cast_media_type") ?: -1L,
        castStreamType = longOrNull(ATTR + "cast_stream_type") ?: -1L,
        castAlbumArtUri = str(ATTR + "cast_album_art_uri"),
        albumArtUri = str(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).orEmpty(),
        artist = str(MediaMetadataCompat.METADATA_KEY_ARTIST),
        lyrics = str(ATTR + "ATTR_LYRICS"),
        lyricsSnippets = str(ATTR + "ATTR_LYRICS_SNIPPETS"),
        backgroundVideoUrl = str(ATTR + "ATTR_BACKGROUND_VIDEO_URL"),
        backgroundVideoBgColor = str(ATTR + "ATTR_BACKGROUND_VIDEO_BG_COLOR"),
        backgroundVideoHideCover = flag(ATTR + "ATTR_BACKGROUND_VIDEO_HIDE_COVER"),
        backgroundVideoOverlayColor = str(ATTR + "ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR"),
        artistTags = str(ATTR + "ATTR_ARTIST_TAGS"),
        artistName = str(ATTR + "ATTR_ARTIST_NAME"),
        podcastShowLink = str(ATTR + "ATTR_PODCAST_SHOW_PERMLINK"),
        trackList = str(ATTR + "ATTR_TRACKLIST"),
        desc = str(ATTR + "ATTR_DESCRIPTION"),
        shareLink = str(ATTR + "ATTR_SHARE_TEXT"),
        plays = str(ATTR + "ATTR_PLAY_COUNT"),
        colors = str(ATTR + "ATTR_BG_COLORS"),
        isLiked = flag("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED"),
        myMusicLibraryStatus = flag("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS"),
        credits = str(ATTR + "ATTR_CREDITS"),
        creditTags = str(ATTR + "ATTR_CREDIT_TAGS"),
        creditsList = str(ATTR + "ATTR_CREDITS_LIST"),
        likes = str(ATTR + "ATTR_LIKES_COUNT"),
        dateAdded = str(ATTR + "ATTR_DATE_ADDED"),
        albumId = str(ATTR + "ATTR_ALBUM_ID"),
        playlistId = str(ATTR + "ATTR_PLAYLIST_ID"),
        playlistName = str(ATTR + "ATTR_PLAYLIST_NAME"),
        playlistAlbumArtUri = str(ATTR + "ATTR_PLAYLIST_ALBUM_ART_URI"),
        lufs = longOrNull("om.bribevan.androidradio.ATTR_LUFS_VALUE")?.toFloat(),
        customTrackbarImage = str(ATTR + "ATTR_CUSTOM_TRACKBAR_IMAGE"),
        isUserQueued = flag(ATTR + "ATTR_IS_USER_QUEUED"),
        premiumOnly = flag(ATTR + "ATTR_PREMIUM_ONLY"),
        showPremiumBadge = flag(ATTR + "ATTR_SHOW_PREMIUM_BADGE"),
        explicit = flag(ATTR + "ATTR_EXPLICIT"),
        queueSourceType = longOrNull(ATTR + "ATTR_QUEUE_SOURCE_TYPE"),
        albumName = str(ATTR + "ATTR_ALBUM_NAME"),
        podcastShowName = str(ATTR + "ATTR_PODCAST_SHOW_NAME"),
        artistPageName = str(ATTR + "ATTR_ARTIST_PAGE_NAME"),
        artistThumbnail = str(ATTR + "ATTR_ARTIST_THUMBNAIL"),
        artistFollowable = longOrNull(ATTR + "ATTR_ARTIST_FOLLOWABLE")?.let { it == 1L },
        recentPlaySelection = longOrNull(ATTR + "ATTR_RECENT_PLAY_SELECTION"),
        recentPlayStartMediaId = str(ATTR + "ATTR_RECENT_PLAY_START_MEDIA_ID"),
    )
}
