/*
 * Lets any type with flat background video properties turn them into one domain BackgroundVideo
 * through the shared extension.
 */
package com.bribevan.data.service.model

import com.bribevan.domain.model.BackgroundVideo

/**
 * Common interface for objects that carry background video fields inline.
 */
interface BackgroundVideoFields {
    val backgroundVideoUrl: String?
    val backgroundVideoHideCover: Boolean
    val backgroundVideoBgColor: String?
    val backgroundVideoOverlayColor: String?
}

/**
 * Passes the four fields in order to BackgroundVideo.of, whose result may be null.
 */
fun BackgroundVideoFields.toBackgroundVideo(): BackgroundVideo? =
    BackgroundVideo.of(
        backgroundVideoUrl,
        backgroundVideoHideCover,
        backgroundVideoBgColor,
        backgroundVideoOverlayColor
    )
