package com.bribevan.androidradio.settings.equalizer

import com.bribevan.androidradio.media.EqualizerPlaybackControls
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.domain.repository.GlobalPreferencesRepository

/**
 * Plays a dragged band live through the player's equalizer stage; ending the preview puts back
 * the stored settings.
 */
class RealEqualizerPlaybackControls(
    private val equalizerAudioProcessor: EqualizerAudioProcessor,
    private val pref: GlobalPreferencesRepository,
) : EqualizerPlaybackControls {
    override fun applyLiveEqualizerGains(enabled: Boolean, gainsDb: List<Double>) {
        equalizerAudioProcessor.applySettings(enabled, gainsDb.toDoubleArray())
    }

    override fun endLiveEqualizerPreview() {
        val settings = pref.equalizerSettings
        equalizerAudioProcessor.applySettings(settings.isEnabled, settings.gains.toDoubleArray())
    }
}
