/*
 * Holds a gradient's top and bottom hex color strings, defaulting to two dark grays, and is
 * serializable. It can be built from a list or comma-joined string and written back to a joined
 * string.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class GradientColors(
    val topColorHex: String = BG_COLOR_TOP,
    val bottomColorHex: String = BG_COLOR_BOTTOM,
){
    companion object {
        const val BG_COLOR_TOP = "#1C1C1C"
        const val BG_COLOR_BOTTOM = "#121212"

        fun fromList(colors: List<String>?) : GradientColors {
            return when{
                colors == null || colors.isEmpty() -> GradientColors()
                // A single color fills both ends, giving a flat background.
                colors.size == 1 -> GradientColors(colors[0], colors[0])
                else -> GradientColors(colors[0], colors[1])
            }
        }

        fun fromJoinedString(colors: String?) : GradientColors {
           // Splitting "" yields one empty element, so it takes the single-color branch. Elements
           // past the second are ignored.
           val list = colors?.split(",")
           return when{
               list == null || list.isEmpty() -> GradientColors()
               list.size == 1 -> GradientColors(list[0], list[0])
               else -> GradientColors(list[0], list[1])
           }
        }
    }
}

/**
 * "top,bottom" round-trips through fromJoinedString.
 */
val GradientColors.asJoinedString : String
    get() = "$topColorHex,$bottomColorHex"

@JvmName("joinedStringOf")
fun GradientColors.getAsJoinedString(): String = asJoinedString
