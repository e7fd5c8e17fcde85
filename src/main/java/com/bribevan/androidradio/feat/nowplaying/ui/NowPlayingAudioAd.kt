/*
 * Shows the now-playing screen for an audio ad by reusing the queue-less now-playing layout. The
 * ad's artwork, the player, the transport controls and the background gradient pass straight
 * through to that layout. AudioAdInfo supplies the artwork, title and subtitle, and AudioAdCTA
 * supplies the call-to-action button's text, colors and click handler.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingTrackDetails
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.viewmodel.GradientColors
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * Adds no state of its own: a null player and the caller's modifier are handed to
 * NowPlayingNoQueue unchanged.
 */
@Composable
internal fun NowPlayingAudioAd(
    modifier: Modifier,
    audioAdCTA: AudioAdCTA,
    audioAdInfo: AudioAdInfo,
    controls: ImmutableList<TransportControlOption>,
    backgroundGradient: GradientColors,
    player: Player?,
    onClosePlayer: () -> Unit,
    ) {
    // The header passes null as the third track-details argument and a remembered empty lambda as
    // the click handler, so the same no-op instance is kept across recompositions.
    NowPlayingNoQueue(
        modifier = modifier,
        onClosePlayer = onClosePlayer,
        player = player,
        uri = audioAdInfo.artworkUri,
        controls = controls,
        backgroundGradient = backgroundGradient,
        header = {
            NowPlayingTrackDetails(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = NowPlayingHorizontalPadding),
                title = audioAdInfo.title,
                subtitle = audioAdInfo.subtitle,
                null,
                // Track details of an ad are not clickable
                remember { {} },
            )
        },
        footer = {
            RJButton(
                onClick = audioAdCTA.onCtaClick,
                colors =
                    buttonColors(
                        containerColor = audioAdCTA.ctaButtonColor,
                        contentColor = audioAdCTA.ctaTextColor,
                    ),
            ) {
                // The button label is padded horizontally by the theme's gridunit_2 dimension and
                // uses the buttonMedium text style.
                RJText(
                    modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
                    text = audioAdCTA.ctaText,
                    textStyle = RJAppTheme.typography.buttonMedium,
                )
            }
        },
    )
}
