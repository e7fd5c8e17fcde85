/*
 * Holds the playing item for the lyrics screen: identity, texts, millisecond duration, two colors,
 * and optional ad metadata and extras.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import android.os.Bundle
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.feat.nowplaying.viewmodel.AudioAdMetadata

data class LyricsPlayingMetadata(
    val id: String,
    val title: String,
    val subtitle: String,
    val durationMs: Long,
    val color: Color,
    val toolbarColor: Color,
    val audioAdMetadata: AudioAdMetadata? = null,
    val extras: Bundle? = null
)
