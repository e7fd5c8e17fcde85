/*
 * Holds one lyrics share card: an optional thumbnail, the artwork URI, title and subtitle lines,
 * and two colors kept as strings.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share

import android.net.Uri

data class ShareLyricsInfo(
    val thumbnail: Uri?,
    val artwork: Uri,
    val title: String,
    val subtitle: String,
    val topColor: String,
    val bottomColor: String
)
