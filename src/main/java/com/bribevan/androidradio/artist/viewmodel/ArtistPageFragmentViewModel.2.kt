package com.bribevan.androidradio.artist.viewmodel

const val ARTIST_GRID_SPAN_COUNT = 3

private const val MAX_VIDEOS_DISPLAYED = 8
private const val MAX_SECTION_ITEMS_DISPLAYED = 4

/**
 * Marker ids for the "more" rows of each section. Each value must stay distinct so the sections
 * can be told apart.
 */
private const val MEDIA_ID_ALBUMS_MORE_ID = "__MEDIA_ID_ALBUMS_MORE_ID__"
private const val MEDIA_ID_EVENTS_MORE_ID = "__MEDIA_ID_EVENTS_MORE_ID__"
private const val MEDIA_ID_LATEST_SONGS_TITLE_ID = "__MEDIA_ID_LATEST_SONGS_TITLE_ID__"
private const val MEDIA_ID_PLAYLISTS_MORE_ID = "__MEDIA_ID_PLAYLISTS_MORE_ID__"
private const val MEDIA_ID_PODCASTS_MORE_ID = "__MEDIA_ID_PODCASTS_MORE_ID__"
/**
 * Its value says SEE_ALL, not MORE, so code matching raw ids must use this string.
 */
private const val MEDIA_ID_PRE_RELEASE_MORE_ID = "__MEDIA_ID_PRE_RELEASE_SEE_ALL_ID__"
private const val MEDIA_ID_SIMILAR_ARTISTS_MORE_ID = "__MEDIA_ID_SIMILAR_ARTISTS_MORE_ID__"
private const val MEDIA_ID_TOP_SONGS_MORE_ID = "__MEDIA_ID_TOP_SONGS_MORE_ID__"
private const val MEDIA_ID_VIDEOS_MORE_ID = "__MEDIA_ID_VIDEOS_MORE_ID__"
