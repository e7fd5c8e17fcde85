package com.bribevan.core.ui.ext.activity

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Enables edge-to-edge with transparent system bars.
 *
 * Status bar always uses light icons.
 * Navigation bar icon color follows system (auto).
 */
fun ComponentActivity.enableEdgeToEdgeWithLightIcons() {
    // dark() gives light status bar icons in every theme; auto() gets transparent for both light
    // and dark, so only the navigation icon color varies.
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.dark(Color.Transparent.toArgb()),
        navigationBarStyle = SystemBarStyle.auto(
            Color.Transparent.toArgb(),
            Color.Transparent.toArgb(),
        ),
    )
}
