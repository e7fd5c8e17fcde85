/*
 * Holds a composable lambda that stacks three SettingsNavigationRow variants in a Column,
 * top-arranged and start-aligned, so a plain row, a row with a value and a destructive row appear
 * together.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Suppress("ktlint:standard:function-naming")
internal val settingsNavigationRowLambda: @Composable () -> Unit =
    {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This row sets only title and onClick, so it takes the defaults that the next two
            // rows override; every onClick here is empty.
            SettingsNavigationRow(
                title = "Playback",
                onClick = {},
            )
            // Only this row passes a value.
            SettingsNavigationRow(
                title = "Equalizer",
                onClick = {},
                value = "Acoustic",
            )
            // This row is drawn as destructive.
            SettingsNavigationRow(
                title = "Log out",
                onClick = {},
                destructive = true,
            )
        }
    }
