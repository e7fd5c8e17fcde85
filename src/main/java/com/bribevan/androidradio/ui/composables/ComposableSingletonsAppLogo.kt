/*
 * Holds one reusable composable lambda that renders AppLogo.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.runtime.Composable

internal val appLogoContent: @Composable () -> Unit = { AppLogo() }
