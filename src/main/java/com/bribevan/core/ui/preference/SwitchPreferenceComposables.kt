/*
 * Stores a composable lambda that renders SwitchPreference in both checked states, with empty
 * change callbacks so the passed-in values stay fixed.
 */
package com.bribevan.core.ui.preference

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

// Two sample switch preferences, one on and one off, stacked in a column.
internal val switchPreferenceSamples: @Composable () -> Unit =
    @Composable {
        // Top and Start arrangement stacks the two rows from the top-start corner without
        // spreading them out.
        androidx.compose.foundation.layout.Column(
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // wrapContentSize lets each row take its own measured size instead of being stretched
            // to the incoming constraints.
            SwitchPreference(
                modifier = androidx.compose.ui.Modifier.wrapContentSize(),
                name = "Loud",
                checked = true,
                onCheckedChange = {},
            )
            // The checked value is fixed to false and the callback ignores toggles, so this sample
            // keeps showing the off state.
            SwitchPreference(
                modifier = androidx.compose.ui.Modifier.wrapContentSize(),
                name = "Normal",
                checked = false,
                onCheckedChange = {},
            )
        }
    }
