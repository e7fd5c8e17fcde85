package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import kotlinx.collections.immutable.ImmutableList

/** A user's play stats as slides, with the image and colours of the share sheet at the end. */
data class SlideShow(
    val slides: ImmutableList<Slide>,
    val shareImg: Uri,
    val shareImageBgColor: Int,
    val shareImageButtonColor: Int,
    val shareImageButtonBorderColor: Int,
    val shareImageTitle: String,
    val skip: Boolean,
)
