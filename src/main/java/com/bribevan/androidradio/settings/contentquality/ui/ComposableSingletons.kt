package com.bribevan.androidradio.settings.contentquality.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.domain.repository.PlaybackQuality

/**
 * Shared composable lambdas rendering the content quality sections with fixed sample values
 * and no-op callbacks.
 */
object ComposableSingletons {
    /**
     * Strings are resolved through stringResource at composition, so they follow the current
     * locale, while the selection stays fixed at Normal because the callbacks ignore input.
     */
    val videoDownloadQualityLambda: @Composable () -> Unit = {
        QualitySection(
            title = stringResource(R.string.video_download_quality_pref_title),
            description = stringResource(R.string.video_download_quality_pref_desc),
            initialValue = PlaybackQuality.Normal,
            onValueChanged = {},
            launchPaywall = {},
        )
    }

    /**
     * The paywall callback is null rather than a no-op lambda, unlike the video section.
     */
    val audioStreamQualityLambda: @Composable () -> Unit = {
        QualitySection(
            title = stringResource(R.string.audio_stream_quality_pref_title),
            description = stringResource(R.string.audio_stream_quality_pref_desc),
            initialValue = PlaybackQuality.High,
            onValueChanged = {},
            launchPaywall = null,
        )
    }

    /**
     * initialChecked is a constant, so the toggle always renders as enabled.
     */
    val visualCoversSectionLambda: @Composable () -> Unit = {
        VisualCoversSection(
            initialChecked = true,
            onCheckedChange = {},
        )
    }
}
