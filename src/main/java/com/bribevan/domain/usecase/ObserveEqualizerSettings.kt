/*
 * Hands out the preference repository's equalizer StateFlow unchanged, so collectors get the
 * current settings at once and then every update.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.EqualizerSettings
import com.bribevan.domain.repository.GlobalPreferencesRepository

import kotlinx.coroutines.flow.StateFlow

class ObserveEqualizerSettings(
    private val repo: GlobalPreferencesRepository,
) {
    operator fun invoke(): StateFlow<EqualizerSettings> = repo.equalizerSettingsStream
}
