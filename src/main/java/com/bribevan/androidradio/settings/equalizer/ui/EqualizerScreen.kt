/*
 * Draws the equalizer settings screen from an EqualizerScreenState: a top bar, a graph of per-band
 * gains and a scrollable list of presets. The screen holds no state of its own. Gains and the
 * selected preset are read from the state it is given, and user actions are passed out through the
 * callbacks. A new state must therefore come back in before any change shows. A mapping from each
 * preset to a string resource supplies the names shown in the list.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.collections.immutable.persistentListOf
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.composables.SettingsSelectableRow
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.model.EqualizerPreset

/**
 * Only the outer Column receives the caller's modifier. The inner parts build their own modifiers,
 * so sizing passed by the caller does not reach the graph or the list directly.
 */
@Composable
fun EqualizerScreen(
    state: EqualizerScreenState,
    onPresetSelected: (EqualizerPreset) -> Unit,
    onBandGainDragged: (index: Int, valueDb: Double) -> Unit,
    onBandGainDragEnded: () -> Unit,
    onBandGainDragCancelled: () -> Unit,
    onBandGainStepped: (index: Int, valueDb: Double) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.background(color = RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RJTopAppBar(
            title = stringResource(R.string.equalizer),
            onUpClicked = onBackPressed
        )
        // Read once so the graph's side padding and the divider insets below use the same value;
        // changing it moves both together.
        val gridUnit3 = RJAppTheme.dimensions.gridunit_3
        // The four gain callbacks are handed on unchanged, so this screen never interprets a band
        // index or a dB value itself.
        EqualizerGraph(
            gains = state.gains,
            onBandGainDragged = onBandGainDragged,
            onBandGainDragEnded = onBandGainDragEnded,
            onBandGainDragCancelled = onBandGainDragCancelled,
            onBandGainStepped = onBandGainStepped,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = gridUnit3)
        )
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
        // weight(1f) gives this list whatever height is left after the top bar, graph and spacer.
        // Only the presets scroll while the graph stays in place. The weight modifier resolves
        // because this Column sits inside the outer Column's scope.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // CUSTOM is not listed as a selectable preset
            val presets = EqualizerPreset.entries.filter { it != EqualizerPreset.CUSTOM }
            // The index is only used to skip the divider after the final row. The exhaustive
            // mapping below shows the enum has 24 entries, so dropping CUSTOM leaves 23 rows and
            // 22 dividers.
            presets.forEachIndexed { index, preset ->
                val displayName = stringResource(preset.displayNameRes)
                // With CUSTOM selected no row matches, because CUSTOM was filtered out, so the
                // list shows nothing checked.
                val selected = state.selectedPreset == preset
                SettingsSelectableRow(
                    title = displayName,
                    selected = selected,
                    onClick = { onPresetSelected(preset) }
                )
                if (index != presets.lastIndex) {
                    RJDivider(
                        modifier = Modifier.padding(
                            horizontal = gridUnit3
                        )
                    )
                }
            }
            // Placed inside the scrolling column, so the gap appears only after scrolling to the
            // last preset.
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))
        }
    }
}

/**
 * The when has no else branch, so adding an enum entry stops compilation until it gets a name
 * here. CUSTOM is mapped even though the list hides it, keeping the mapping usable elsewhere.
 */
val EqualizerPreset.displayNameRes: Int
    get() = when (this) {
        EqualizerPreset.OFF -> R.string.eq_preset_off
        EqualizerPreset.ACOUSTIC -> R.string.eq_preset_acoustic
        EqualizerPreset.BASS_BOOSTER -> R.string.eq_preset_bass_booster
        EqualizerPreset.BASS_REDUCER -> R.string.eq_preset_bass_reducer
        EqualizerPreset.CLASSICAL -> R.string.eq_preset_classical
        EqualizerPreset.DANCE -> R.string.eq_preset_dance
        EqualizerPreset.DEEP -> R.string.eq_preset_deep
        EqualizerPreset.ELECTRONIC -> R.string.eq_preset_electronic
        EqualizerPreset.FLAT -> R.string.eq_preset_flat
        EqualizerPreset.HIP_HOP -> R.string.eq_preset_hip_hop
        EqualizerPreset.JAZZ -> R.string.eq_preset_jazz
        EqualizerPreset.LATIN -> R.string.eq_preset_latin
        EqualizerPreset.LOUDNESS -> R.string.eq_preset_loudness
        EqualizerPreset.LOUNGE -> R.string.eq_preset_lounge
        EqualizerPreset.PIANO -> R.string.eq_preset_piano
        EqualizerPreset.POP -> R.string.eq_preset_pop
        EqualizerPreset.R_AND_B -> R.string.eq_preset_r_and_b
        EqualizerPreset.ROCK -> R.string.eq_preset_rock
        EqualizerPreset.SMALL_SPEAKERS -> R.string.eq_preset_small_speakers
        EqualizerPreset.SPOKEN_WORD -> R.string.eq_preset_spoken_word
        EqualizerPreset.TREBLE_BOOSTER -> R.string.eq_preset_treble_booster
        EqualizerPreset.TREBLE_REDUCER -> R.string.eq_preset_treble_reducer
        EqualizerPreset.VOCAL_BOOSTER -> R.string.eq_preset_vocal_booster
        EqualizerPreset.CUSTOM -> R.string.eq_preset_custom
    }

/**
 * Each preview passes five gains and no-op callbacks. Here every band is at 0.0 dB with OFF
 * selected.
 */
@Preview(name = "Equalizer - Off")
@Composable
private fun EqualizerScreenOffPreview() {
    RJPreviewAppTheme {
        EqualizerScreen(
            state = EqualizerScreenState(
                selectedPreset = EqualizerPreset.OFF,
                gains = persistentListOf(0.0, 0.0, 0.0, 0.0, 0.0)
            ),
            onPresetSelected = {},
            onBandGainDragged = { _, _ -> },
            onBandGainDragEnded = {},
            onBandGainDragCancelled = {},
            onBandGainStepped = { _, _ -> },
            onBackPressed = { }
        )
    }
}

/**
 * ROCK is selected, so its row is shown checked next to non-zero gains.
 */
@Preview(name = "Equalizer - Preset Selected")
@Composable
private fun EqualizerScreenPresetSelectedPreview() {
    RJPreviewAppTheme {
        EqualizerScreen(
            state = EqualizerScreenState(
                selectedPreset = EqualizerPreset.ROCK,
                gains = persistentListOf(3.0, 4.0, 3.0, 0.0, 3.0)
            ),
            onPresetSelected = {},
            onBandGainDragged = { _, _ -> },
            onBandGainDragEnded = {},
            onBandGainDragCancelled = {},
            onBandGainStepped = { _, _ -> },
            onBackPressed = { }
        )
    }
}

/**
 * Mixes positive and negative gains, from -4.5 to 8.0 dB, with CUSTOM selected, which leaves every
 * list row unchecked.
 */
@Preview(name = "Equalizer - Custom")
@Composable
private fun EqualizerScreenCustomPreview() {
    RJPreviewAppTheme {
        EqualizerScreen(
            state = EqualizerScreenState(
                selectedPreset = EqualizerPreset.CUSTOM,
                gains = persistentListOf(5.5, -2.0, 1.0, 8.0, -4.5)
            ),
            onPresetSelected = {},
            onBandGainDragged = { _, _ -> },
            onBandGainDragEnded = {},
            onBandGainDragCancelled = {},
            onBandGainStepped = { _, _ -> },
            onBackPressed = { }
        )
    }
}
