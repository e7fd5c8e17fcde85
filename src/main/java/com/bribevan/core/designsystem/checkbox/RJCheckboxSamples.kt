/*
 * Keeps two checkbox samples as composable lambdas stored in object properties, so each call
 * reuses the same lambda instance. One sample owns its checked state and updates it on every
 * click. The other shows the four checked and enabled combinations side by side.
 */
package com.bribevan.core.designsystem.checkbox

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** Static holder for Composables in RJCheckbox.kt (Compose lambda memoization / Preview helpers). */
internal object RJCheckboxSamples {
  internal val toggleableCheckbox: @Composable () -> Unit =
      @Composable
      {
        // remember keeps the value across recompositions, starting unchecked; each click writes
        // the new value back, and the next recomposition redraws the checkbox.
        var checked by remember { mutableStateOf(false) }
        RJCheckbox(
            checked = checked,
            onCheckedChange = { checked = it },
        )
      }

  internal val checkboxStates: @Composable () -> Unit =
      @Composable
      {
        Row(modifier = Modifier, horizontalArrangement = Arrangement.Start) {
          // The order is unchecked, then checked, then the same pair disabled; the callbacks are
          // no-ops, so these four never change when clicked.
          RJCheckbox(checked = false, onCheckedChange = {})
          RJCheckbox(checked = true, onCheckedChange = {})
          RJCheckbox(checked = false, onCheckedChange = {}, enabled = false)
          RJCheckbox(checked = true, onCheckedChange = {}, enabled = false)
        }
      }
}
