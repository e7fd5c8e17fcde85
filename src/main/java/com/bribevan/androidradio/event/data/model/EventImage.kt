/*
 * Models an event image as a single URL or a slider of URLs; both variants expose an aspect ratio.
 */
package com.bribevan.androidradio.event.data.model

sealed interface EventImage {
    val aspectRatio: Float

    data class Single(
        val url: String,
        override val aspectRatio: Float,
    ) : EventImage

    data class Slider(
        val urls: List<String>,
        override val aspectRatio: Float,
    ) : EventImage
}
