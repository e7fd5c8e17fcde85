/*
 * Applies each emitted equalizer setting to the service's audio processor, converting gains to a
 * double array.
 */
package com.bribevan.androidradio.media

import com.bribevan.domain.model.EqualizerSettings
import kotlinx.coroutines.flow.FlowCollector

internal class EqualizerSettingsCollector(
    private val service: MusicLibraryService,
) : FlowCollector<EqualizerSettings> {
    override suspend fun emit(value: EqualizerSettings) {
        // While live preview is active, the value is dropped rather than deferred.
        if (service.equalizerLivePreviewActive) return
        service.equalizerAudioProcessor.applySettings(
            enabled = value.isEnabled,
            gainsDb = value.gains.toDoubleArray(),
        )
    }
}
