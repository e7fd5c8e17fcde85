/*
 * Pairs an item identifier with a flag saying whether it is downloaded.
 */
package com.bribevan.androidradio.main.mymusic

data class MyMusicSyncOverride(
    val itemId: String,
    val isDownloaded: Boolean,
)
