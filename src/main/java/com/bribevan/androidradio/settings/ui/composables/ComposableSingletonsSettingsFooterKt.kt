/*
 * Holds a composable lambda that draws SettingsFooter with one fixed line of text.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val settingsFooterLambda: @Composable () -> Unit =
    {
        SettingsFooter(
            text = "Normalize volume will adjust the audio levels.",
        )
    }
