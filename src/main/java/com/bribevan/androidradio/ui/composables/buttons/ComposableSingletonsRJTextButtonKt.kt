/*
 * Holds a composable lambda that stacks two RJTextButtons in a column aligned to the top and
 * start, with labels that show click counts kept in remembered state.
 */
package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment

// An enabled and a disabled button, each counting its own clicks.
internal val rjTextButtonLambda: @Composable () -> Unit =
        {
            val enabledClickCount = remember { mutableStateOf(0) }
            val disabledClickCount = remember { mutableStateOf(0) }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each click adds one to enabledClickCount, and because the label reads that
                // state, the text recomposes, for example from Clicked: 0 to Clicked: 1.
                RJTextButton(
                    label = "Enabled (Clicked: ${enabledClickCount.value})",
                    enabled = true,
                    onClick = { enabledClickCount.value += 1 }
                )
                // The disabled button also gets a counting onClick, so whether its count can
                // change depends on how RJTextButton handles enabled.
                RJTextButton(
                    label = "disabled (Clicked: ${disabledClickCount.value})",
                    enabled = false,
                    onClick = { disabledClickCount.value += 1 }
                )
            }
        }
