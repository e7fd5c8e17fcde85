package com.bribevan.androidradio.media

/**
 * File name for the stored values; renaming it or any key below leaves previously saved data
 * unread.
 */
private const val PREFERENCES_NAME = "bribevan.media"

private const val RECENT_SONG_MEDIA_ID_KEY = "recent_song_media_id"

private const val RECENT_SONG_TITLE_KEY = "recent_song_title"

private const val RECENT_SONG_SUBTITLE_KEY = "recent_song_subtitle"

private const val RECENT_SONG_ICON_URI_KEY = "recent_song_icon_uri"

private const val RECENT_SONG_POSITION_KEY = "recent_song_position"

/**
 * This names a directory, not a preferences key.
 */
private const val RECENT_SONG_ARTWORK_DIR_NAME = "recent_song_artwork"

private const val USER_QUEUE_ITEMS = "user_queue_items"

private const val NOW_PLAYING_PLAYLIST_ITEMS = "now_playing_playlist_items"

private const val LAST_PREPARED_MEDIA_KEY = "last_prepared_media_key"

private const val REPEAT_MODE_KEY = "repeat_mode"

private const val TAG = "PersistentMediaStorage"
