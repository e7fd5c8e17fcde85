/*
 * Holds, as one immutable value, the thumbnail, text, link and colours used to show and share an
 * event.
 */
package com.bribevan.androidradio.event.data.model

import android.net.Uri
import com.bribevan.androidradio.common.models.BgColors

data class ShareEventInfo(
    val thumbnail: Uri,
    val title: String,
    val subtitleRes: Int,
    val shareLink: String,
    val colors: BgColors
)
