package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import kotlinx.parcelize.Parcelize

/** The closing slide: four lines shown one after another, each with its circle colour. */
@Parcelize
data class Summary(
    val title1: String,
    val title2: String,
    val title3: String,
    val title4: String,
    val circleColor1: Int,
    val circleColor2: Int,
    val circleColor3: Int,
    val circleColor4: Int,
    override val audio: Uri,
    override val seek: Int,
    override val slideBgColor: Int,
) : Slide()
