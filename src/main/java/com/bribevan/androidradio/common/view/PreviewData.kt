/*
 * Plain holder for the text, artwork Uri and background color a share preview displays.
 */
package com.bribevan.androidradio.common.view

import android.net.Uri
import androidx.compose.ui.graphics.Color

data class PreviewData(
    val title: String,
    val subtitle: String,
    val lyricsSnippet: String,
    val artworkUri: Uri,
    val stickerBackgroundColor: Color,
)
