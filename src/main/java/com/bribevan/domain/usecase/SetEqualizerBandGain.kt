package com.bribevan.domain.usecase

import com.bribevan.domain.model.EqualizerPreset
import com.bribevan.domain.model.EqualizerSettings
import com.bribevan.domain.repository.GlobalPreferencesRepository

import kotlin.ranges.coerceIn

/**
 * Sets the gain (in dB, -12…+12) for one band, clamping out-of-range values to the supported
 * range. A manual change always switches the preset to [EqualizerPreset.CUSTOM].
 */
class SetEqualizerBandGain(private val repo: GlobalPreferencesRepository) {
    operator fun invoke(bandIndex: Int, gainDb: Double) {
        // There are six bands, 0..5. An out-of-range index throws before anything is written.
        require(bandIndex in 0 until 6) {
            "bandIndex=$bandIndex must be in 0..5"
        }
        val gains = repo.equalizerSettings.gains.toMutableList().also {
            // For example, 15.0 is stored as 12.0 and -20.0 as -12.0.
            it[bandIndex] = gainDb.coerceIn(
                -12.0,
                12.0,
            )
        }
        // The change is saved as CUSTOM even when the new gain equals the preset's value.
        repo.equalizerSettings = EqualizerSettings(EqualizerPreset.CUSTOM, gains)
    }
}
