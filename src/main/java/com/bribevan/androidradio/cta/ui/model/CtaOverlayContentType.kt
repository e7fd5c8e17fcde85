/*
 * Closed set of overlay content kinds, where only the video kind carries its MP4 link.
 */
package com.bribevan.androidradio.cta.ui.model

sealed interface CtaOverlayContentType {
    data object Image : CtaOverlayContentType
    data class Video(val mp4Link: String) : CtaOverlayContentType
    data object FullScreenImage : CtaOverlayContentType
}
