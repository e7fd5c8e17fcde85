/*
 * Keeps two fixed @Composable lambdas that draw EqualizerGraph from a preset's fixedGainsDb. All
 * four callbacks do nothing, so the graph shows static gains.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import androidx.compose.runtime.Composable
import com.bribevan.domain.model.EqualizerPreset
import kotlinx.collections.immutable.toImmutableList

/**
 * Holds the @Composable lambdas that render the equalizer graph with fixed preset gains.
 */
public object `ComposableSingletons$EqualizerGraphKt` {
  /**
   * Converts the FLAT gains with toImmutableList, and both two-argument callbacks ignore their
   * arguments.
   */
  internal val flatEqualizerGraph: @Composable () -> Unit = {
          EqualizerGraph(
            EqualizerPreset.FLAT.fixedGainsDb.toImmutableList(),
            { _, _ -> },
            {},
            {},
            { _, _ -> },
          )
      }

  /**
   * Matches the flat graph except that it uses the DANCE gains.
   */
  internal val danceEqualizerGraph: @Composable () -> Unit = {
          EqualizerGraph(
            EqualizerPreset.DANCE.fixedGainsDb.toImmutableList(),
            { _, _ -> },
            {},
            {},
            { _, _ -> },
          )
      }
}
