/*
 * Parcelable snapshot pairing one slide with an integer window, so it can be saved in a bundle.
 */
package com.bribevan.androidradio.memories.ui.model

import android.os.Parcelable
import com.bribevan.androidradio.memories.data.model.Slide
import kotlinx.parcelize.Parcelize

@Parcelize
data class SlideShowState(
    val slide: Slide,
    val window: Int
) : Parcelable
