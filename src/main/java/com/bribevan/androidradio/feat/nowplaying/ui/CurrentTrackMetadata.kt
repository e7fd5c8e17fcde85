/*
 * Bundles what a current-track view needs: a URI, title text, gradient colours, liked and
 * downloaded flags, and callbacks to run on heart and download clicks.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.net.Uri
import com.bribevan.androidradio.feat.nowplaying.viewmodel.GradientColors

data class CurrentTrackMetadata(
    val uri: Uri,
    val title: String,
    val subtitle: String,
    val colors: GradientColors,
    val description: String?,
    val isLiked: Boolean,
    val downloaded: Boolean,
    val onHeartClicked: () -> Unit,
    val onDownloadClicked: () -> Unit
)
