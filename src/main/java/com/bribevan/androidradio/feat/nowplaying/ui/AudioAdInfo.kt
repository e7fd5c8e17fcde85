/*
 * Holds the title, subtitle and artwork URI shown for an audio ad.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.net.Uri

data class AudioAdInfo(
    val title: String,
    val subtitle: String,
    val artworkUri: Uri
)
