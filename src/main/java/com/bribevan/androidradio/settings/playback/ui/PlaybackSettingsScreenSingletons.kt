/*
 * Stores two ready-made composable lambdas that render the normalize-volume section at a fixed
 * setting. Each one can be reused wherever a static rendering is needed.
 */
package com.bribevan.androidradio.settings.playback.ui

import androidx.compose.runtime.Composable
import com.bribevan.domain.model.NormalizeAudioSetting

/**
 * Composable content showing [NormalizeVolumeSection] for a fixed setting, with no-op callbacks.
 */
object PlaybackSettingsScreenSingletons {
    /**
     * Renders the section fixed at Normal; the Boolean and setting callbacks discard their input.
     */
    val normalPreview: @Composable () -> Unit = {
        NormalizeVolumeSection(
            NormalizeAudioSetting.Normal,
            { _: Boolean -> },
            { _: NormalizeAudioSetting -> },
        )
    }

    /**
     * Same as normalPreview, but fixed at None.
     */
    val nonePreview: @Composable () -> Unit = {
        NormalizeVolumeSection(
            NormalizeAudioSetting.None,
            { _: Boolean -> },
            { _: NormalizeAudioSetting -> },
        )
    }
}
