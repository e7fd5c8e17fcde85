package com.bribevan.androidradio.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.util.parseColorHex
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.theme.RJAppTheme

/** The colours of hex strings such as "#FF0000" or "62A70A"; strings that do not parse are skipped. */
fun List<String>.mapHexToColors(): List<Color> = mapNotNull { hex -> parseColorHex(hex)?.let { Color(it) } }

/** The premium button's colour from the server's hex value, else the theme's primary colour. */
@Composable
fun rememberPremiumButtonContainerColor(backgroundColorHex: String?): Color {
    val default = RJAppTheme.colorScheme.primary
    return remember(backgroundColorHex, default) { backgroundColorHex.parseColorHexToComposeOrDefault(default) }
}

@Composable
@JvmName("rememberPremiumButtonContainerColorOf")
fun String?.rememberPremiumButtonContainerColor(): Color = rememberPremiumButtonContainerColor(backgroundColorHex = this)
