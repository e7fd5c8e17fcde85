/*
 * Data for sharing a playlist; only the icon URI may be absent.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import android.net.Uri

data class SharePlaylistState(
    val title: String,
    val shareLink: String,
    val iconUri: Uri?,
    val photoUri: Uri,
    val topColor: String,
    val bottomColor: String
)
