/*
 * Shows the audio-ad variant of the now-playing screen in the Compose preview tool, built from
 * fixed placeholder values: an event-type call to action with an empty link, an info block with
 * empty artwork, the default background gradient and three transport controls. No player is
 * passed, and every callback does nothing.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.util.getDefaultBackgroundGradientColors
import com.bribevan.domain.model.CtaType
import kotlinx.collections.immutable.persistentListOf

/**
 * Of the three controls only Play is enabled and typed Primary, so the preview covers an enabled
 * primary control between two disabled skip controls.
 */
@Composable
@Preview
private fun NowPlayingAudioAdPreview() {
    // The trailing {} after AudioAdCTA and the one closing this call are both empty lambdas, so
    // taps in the preview trigger nothing.
    NowPlayingAudioAd(
        modifier = Modifier.fillMaxSize(),
        audioAdCTA = AudioAdCTA(
            type = CtaType.Event,
            link = "",
            ctaText = "CTA",
            ctaTextColor = Color.White,
            ctaButtonColor = Color.Black,
        ) {},
        audioAdInfo = AudioAdInfo(
            title = "Title",
            subtitle = "Subtitle",
            artworkUri = Uri.EMPTY,
        ),
        backgroundGradient = getDefaultBackgroundGradientColors(),
        player = null,
        controls = persistentListOf(
            TransportControlOption(
                control = TransportControl.SkipToPrevious,
                enabled = false,
                onClick = {},
            ),
            TransportControlOption(
                control = TransportControl.Play,
                enabled = true,
                onClick = {},
                type = TransportControlOption.Type.Primary,
            ),
            TransportControlOption(
                control = TransportControl.SkipToNext,
                enabled = false,
                onClick = {},
            ),
        ),
    ) {}
}
