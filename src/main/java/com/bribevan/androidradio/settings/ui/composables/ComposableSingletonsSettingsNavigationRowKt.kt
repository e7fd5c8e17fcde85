package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * Settings navigation rows stacked top- and start-aligned, each with a click handler that does
 * nothing.
 */
@Suppress("ktlint:standard:function-naming")
internal val settingsNavigationRowLambda: @Composable () -> Unit =
    {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingsNavigationRow(
                title = "Playback",
                onClick = {},
            )
            // Only this row passes a selectedTone value.
            SettingsNavigationRow(
                title = "Equalizer",
                onClick = {},
                selectedTone = "Acoustic",
            )
            // This row sets enabled explicitly.
            SettingsNavigationRow(
                title = "Log out",
                onClick = {},
                enabled = true,
            )
        }
    }
