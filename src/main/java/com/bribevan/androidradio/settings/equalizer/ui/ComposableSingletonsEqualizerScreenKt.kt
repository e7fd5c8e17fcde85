/*
 * Keeps three fixed @Composable lambdas that draw EqualizerScreen, each with an
 * EqualizerScreenState that pairs a preset with a gain list. All six callbacks passed in do
 * nothing, so user actions never change what is shown. Each lambda is built once when its object
 * is first used and then reused on every call.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import androidx.compose.runtime.Composable
import com.bribevan.domain.model.EqualizerPreset
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Holds the @Composable lambdas that render the equalizer screen for the OFF, DANCE and CUSTOM presets.
 */
public object `ComposableSingletons$EqualizerScreenKt` {
  /**
   * OFF is paired with six written-out 0.0 gains instead of a preset's fixedGainsDb.
   */
  internal val offEqualizerScreen: @Composable () -> Unit = {
          EqualizerScreen(
            EqualizerScreenState(
              EqualizerPreset.OFF,
              persistentListOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            ),
            {},
            { _, _ -> },
            {},
            {},
            { _, _ -> },
            {},
          )
      }

  /**
   * DANCE takes its gains from the preset's own fixedGainsDb, so the state's list always matches
   * the preset.
   */
  internal val danceEqualizerScreen: @Composable () -> Unit = {
          EqualizerScreen(
            EqualizerScreenState(
              EqualizerPreset.DANCE,
              EqualizerPreset.DANCE.fixedGainsDb.toImmutableList(),
            ),
            {},
            { _, _ -> },
            {},
            {},
            { _, _ -> },
            {},
          )
      }

  /**
   * CUSTOM uses hand-set gains that mix positive, zero and negative values, ranging from 7.0 down
   * to -6.0.
   */
  internal val customEqualizerScreen: @Composable () -> Unit = {
          EqualizerScreen(
            EqualizerScreenState(
              EqualizerPreset.CUSTOM,
              persistentListOf(7.0, -2.0, 0.0, 3.5, -6.0, 1.0),
            ),
            {},
            { _, _ -> },
            {},
            {},
            { _, _ -> },
            {},
          )
      }
}
