package com.bribevan.androidradio.util

import androidx.compose.ui.graphics.Color

fun String.parseColorHex(): Int? = parseColorHex(this)

fun String?.parseColorHexToComposeOrDefault(default: Color): Color =
    parseColorHexToComposeOrDefault(this, default)
