/*
 * Holds a composable lambda that renders CastButton with the default Modifier and true.
 */
package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val castButtonLambda: @Composable () -> Unit =
        {
            CastButton(Modifier, true)
        }
