package com.bribevan.androidradio.util

import androidx.compose.ui.graphics.Color

/** The colour int of a hex string such as "#FF0000" or "FF0000", or null when it does not parse. */
fun parseColorHex(hex: String?): Int? {
    if (hex.isNullOrBlank()) return null
    val text = hex.trim().let { if (it.startsWith("#")) it else "#$it" }
    return try {
        android.graphics.Color.parseColor(text)
    } catch (e: IllegalArgumentException) {
        null
    }
}

fun parseColorHexOrDefault(hex: String?, default: Int): Int = parseColorHex(hex) ?: default

fun parseColorHexToComposeOrDefault(hex: String?, default: Color): Color =
    parseColorHex(hex)?.let { Color(it) } ?: default
