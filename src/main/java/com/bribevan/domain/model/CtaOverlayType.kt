/*
 * Closed set of overlay presentations, where only the video variant carries data: its MP4 link.
 */
package com.bribevan.domain.model

import java.io.Serializable

sealed interface CtaOverlayType: Serializable {
    data object Unknown : CtaOverlayType
    data object FullScreenImage : CtaOverlayType
    data class Video(val mp4Link: String) : CtaOverlayType
}
