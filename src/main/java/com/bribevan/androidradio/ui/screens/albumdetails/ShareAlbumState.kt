/*
 * Holds the title, subtitle, share link, an optional icon URI, a required photo URI, and two color
 * strings.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import android.net.Uri

data class ShareAlbumState(
    val title: String,
    val subtitle: String,
    val shareLink: String,
    val iconUri: Uri?,
    val photoUri: Uri,
    val topColor: String,
    val bottomColor: String,
)
