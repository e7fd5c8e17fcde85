/*
 * Holds what the equalizer screen displays: the currently selected preset and an immutable list of
 * gain values.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import com.bribevan.domain.model.EqualizerPreset
import kotlinx.collections.immutable.ImmutableList

data class EqualizerScreenState(
    val selectedPreset: EqualizerPreset,
    val gains: ImmutableList<Double>,
)
