/*
 * Picks one URL from a set of media links. Video follows a fixed fallback chain for each purpose,
 * while audio and podcasts choose a quality from user preferences. Every candidate goes through
 * orAbsent, so a null or blank link counts as missing and the next one is tried. Device
 * capabilities decide whether HEVC streams and 4K downloads are offered.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.media.DeviceMediaCapabilities
import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.media.UrlPurpose
import com.bribevan.domain.repository.GlobalPreferencesRepository

/**
 * Resolves the best media URL for a kind, purpose, and device capabilities.
 */
class ResolveMediaUrl(
    private val preferences: GlobalPreferencesRepository,
    private val device: DeviceMediaCapabilities,
) {
    operator fun invoke(
        kind: MediaKind,
        links: MediaLinks,
        purpose: UrlPurpose,
    ): String? =
        when (kind) {
            MediaKind.Video -> resolveVideo(links, purpose)
            MediaKind.Mp3, MediaKind.Podcast -> resolveAudio(links, purpose)
        }

    private fun resolveVideo(
        links: MediaLinks,
        purpose: UrlPurpose,
    ): String? =
        when (purpose) {
            // HEVC HLS is tried only when the device can decode it; otherwise plain HLS, then the
            // progressive links.
            UrlPurpose.Stream ->
                links.hlsHevc.orAbsent()?.takeIf { device.canDecodeHevc }
                    ?: links.hls.orAbsent()
                    ?: links.link.orAbsent()
                    ?: links.hqLink.orAbsent()
                    ?: links.lqLink.orAbsent()

            UrlPurpose.Download ->
                if (preferences.useLowQualityVideoLink) {
                    links.lqLink.orAbsent()
                        ?: links.link.orAbsent()
                        ?: links.hqLink.orAbsent()
                } else {
                    if (device.canDecode4k) {
                        links.hd4kLink.orAbsent()
                            ?: links.hqLink.orAbsent()
                            ?: links.lqLink.orAbsent()
                            ?: links.link.orAbsent()
                    } else {
                        // Devices without 4K support start from hqLink, then follow the
                        // same order as the 4K branch.
                        links.hqLink.orAbsent()
                            ?: links.lqLink.orAbsent()
                            ?: links.link.orAbsent()
                    }
                }

            UrlPurpose.Cast ->
                links.hqLink.orAbsent()
                    ?: links.link.orAbsent()
                    ?: links.lqLink.orAbsent()
        }

    private fun resolveAudio(
        links: MediaLinks,
        purpose: UrlPurpose,
    ): String? {
        // Streaming and casting share one preference, while downloads read their own.
        val preferLower = when (purpose) {
            UrlPurpose.Stream, UrlPurpose.Cast -> preferences.useLowQualityAudioStream
            UrlPurpose.Download -> preferences.useLowQualityAudioLink
        }
        val link = links.link.orAbsent()
        val lq = links.lqLink.orAbsent()
        val hq = links.hqLink.orAbsent()
        // With preferLower set the order is lq, link, then hq; without it the order is hq, lq,
        // then link. For example, preferLower with only hq present returns hq, and with no links
        // present the result is null.
        return when {
            preferLower && lq != null -> lq
            preferLower && link != null -> link
            preferLower -> hq
            !preferLower && hq != null -> hq
            !preferLower && lq != null -> lq
            else -> link
        }
    }

    private fun String?.orAbsent(): String? =
        this?.takeIf { it.isNotBlank() }
}
