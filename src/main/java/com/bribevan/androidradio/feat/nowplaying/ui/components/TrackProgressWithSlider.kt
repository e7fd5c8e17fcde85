/*
 * Stacks a seek slider above progress labels, both driven by the same nullable player. The
 * slider's reported seek fraction travels to the labels through one remembered state value, which
 * is the only state this composable owns.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

import com.google.android.exoplayer2.Player
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun TrackProgressWithSlider(
    player: Player?,
    modifier: Modifier,
    seekEnabled: Boolean,
    trackbarThumbUrl: String? = null,
) {
    // Holds whatever the slider last reported, null included; remembering it keeps it across
    // recompositions, and each write recomposes the labels with the new fraction.
    var hoverProgress: Float? by remember { mutableStateOf<Float?>(null) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex(1f) draws the slider over the spacer and labels wherever they overlap.
        TrackSlider(
            player = player,
            seekEnabled = seekEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f),
            trackbarThumbUrl = trackbarThumbUrl,
            onSeekFractionChanged = { hoverProgress = it },
        )
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_0_25))
        // Gets the hover fraction, so the labels can show a position other than the player's own.
        TrackProgressLabels(
            modifier = Modifier.fillMaxWidth(),
            player = player,
            seekFraction = hoverProgress,
        )
    }
}
