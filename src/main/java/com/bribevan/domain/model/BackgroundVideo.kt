/*
 * Serializable video background settings, whose factory refuses blank URLs.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundVideo(val url: String, val hideCover: Boolean, val bgColorHex: String?, val overlayColorHex: String?) {
    companion object {
        /**
         * Returns null rather than a model: of("  ", true, null, null) gives null because takeIf
         * rejects blank URLs.
         */
        fun of(
            url: String?,
            hideCover: Boolean,
            bgColorHex: String?,
            overlayColorHex: String?,
        ) = url?.takeIf { it.isNotBlank() }?.let { BackgroundVideo(it, hideCover, bgColorHex, overlayColorHex) }
    }
}
