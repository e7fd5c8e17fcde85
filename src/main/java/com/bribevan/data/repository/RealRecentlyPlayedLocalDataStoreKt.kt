package com.bribevan.data.repository

/**
 * These constants are private to this file, so only code here can use these item type tags.
 */
private const val ITEM_TYPE_MP3 = "mp3"

private const val ITEM_TYPE_MP3_PLAYLIST = "mp3_playlist"

private const val ITEM_TYPE_VIDEO_PLAYLIST = "video_playlist"
