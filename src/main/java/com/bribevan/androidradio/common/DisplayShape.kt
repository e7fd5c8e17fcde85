package com.bribevan.androidradio.common

/** How an item's art is cut: the value travels in the ATTR_DISPLAY_SHAPE extra. */
enum class DisplayShape(val value: String) {
    ROUNDED_CORNERS("rounded_corners"),
    CIRCLE("circle");

    companion object {
        fun fromValueOrDefault(value: String?): DisplayShape =
            entries.firstOrNull { it.value == value } ?: ROUNDED_CORNERS
    }
}
