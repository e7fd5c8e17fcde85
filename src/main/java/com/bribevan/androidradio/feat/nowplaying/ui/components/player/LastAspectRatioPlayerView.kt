package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A [PlayerView] that ignores non-positive aspect ratios, so the last known aspect ratio
 * stays in use.
 */
@SuppressLint("ViewConstructor")
internal class LastAspectRatioPlayerView(
    context: Context,
) : PlayerView(context) {
    override fun onContentAspectRatioChanged(
        contentFrame: AspectRatioFrameLayout?,
        aspectRatio: Float,
    ) {
        // Zero, negative and NaN ratios fail this check, so the frame keeps its previous ratio.
        if (aspectRatio > 0f) {
            super.onContentAspectRatioChanged(contentFrame, aspectRatio)
        }
    }
}
