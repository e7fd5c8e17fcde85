package com.bribevan.domain.usecase

import com.bribevan.domain.model.EqualizerPreset
import com.bribevan.domain.model.EqualizerSettings
import com.bribevan.domain.repository.GlobalPreferencesRepository

/**
 * Selects a preset. A preset with a fixed curve applies it; a preset without one keeps the
 * bands currently stored.
 */
class SetEqualizerPreset(private val repo: GlobalPreferencesRepository) {
    operator fun invoke(preset: EqualizerPreset) {
        // An empty fixed curve means the preset has none. Only the preset changes, and the stored
        // band gains are kept.
        val gains = preset.fixedGainsDb.ifEmpty { repo.equalizerSettings.gains }
        repo.equalizerSettings = EqualizerSettings(preset, gains)
    }
}
