package com.bribevan.androidradio.media

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata

/**
 * -1 marks an unknown value; the converter sends it as the duration for live items.
 */
internal const val UNKNOWN_CAST_MEDIA_STREAM_TYPE = -1L
/**
 * Used when extras omit the stream type, so items default to buffered.
 */
internal const val DEFAULT_CAST_MEDIA_STREAM_TYPE = MediaInfo.STREAM_TYPE_BUFFERED

/**
 * Also the default duration when a non-live item has no duration extra.
 */
internal const val UNKNOWN_CAST_MEDIA_TYPE = -1L
internal const val DEFAULT_CAST_MEDIA_TYPE = MediaMetadata.MEDIA_TYPE_MUSIC_TRACK

// Custom MediaItem extras keys used to preserve Cast metadata across the converter boundary.
internal const val METADATA_KEY_CAST_MEDIA_URI = "com.bribevan.androidradio.cast_media_uri"
internal const val METADATA_KEY_CAST_MIME_TYPE = "com.bribevan.androidradio.cast_mime_type"
internal const val METADATA_KEY_CAST_STREAM_TYPE = "com.bribevan.androidradio.cast_stream_type"
internal const val METADATA_KEY_CAST_MEDIA_TYPE = "com.bribevan.androidradio.cast_media_type"

internal const val METADATA_KEY_CAST_ALBUM_ART_URI = "com.bribevan.androidradio.cast_album_art_uri"

internal const val METADATA_KEY_CAST_MEDIA_TITLE = "com.bribevan.androidradio.cast_media_title"
internal const val METADATA_KEY_CAST_MEDIA_SUBTITLE = "com.bribevan.androidradio.cast_media_subtitle"
