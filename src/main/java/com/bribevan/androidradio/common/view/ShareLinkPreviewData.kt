/*
 * Holds the text, artwork and styling used to render a share link preview.
 */
package com.bribevan.androidradio.common.view

import android.net.Uri
import androidx.compose.ui.graphics.Color

data class ShareLinkPreviewData(
    val title: String,
    val subtitle: String,
    val artworkUri: Uri,
    val circleArtwork: Boolean,
    val stickerBackgroundColor: Color
)
