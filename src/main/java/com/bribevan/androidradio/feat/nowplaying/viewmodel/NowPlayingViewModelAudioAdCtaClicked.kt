/*
 * Handles a tap on an audio ad's call to action. It first reports the click when the media id
 * yields an integer, then turns the ad's CTA type into one side effect for the screen.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingSideEffect
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.model.CtaType

internal suspend fun NowPlayingViewModel.handleAudioAdCtaClicked(
    mediaId: String,
    audioAdMetadata: AudioAdMetadata
) {
    // No click is reported when the extracted id is not an integer, and the CTA is still handled.
    extractId(mediaId).toIntOrNull()?.let { sendAudioAdClicked(it) }
    when (audioAdMetadata.type) {
        CtaType.WebLink -> {
            sendEvent(NowPlayingSideEffect.LaunchWeb(audioAdMetadata.link))
        }

        CtaType.Subscription -> {
            sendEvent(
                NowPlayingSideEffect.LaunchPaywall(source = PaywallSource.AudioAdUpSell)
            )
        }

        CtaType.Event -> {
            sendEvent(NowPlayingSideEffect.LaunchEvent(audioAdMetadata.link))
        }
    }
}
