package com.bribevan.domain.model

/**
 * fromString compares against value case-sensitively, so "Caption" matches nothing and yields
 * PRIMARY.
 */
enum class DisplayTitleStyle(val value: String) {
    PRIMARY("primary"),
    CAPTION("caption");

    companion object {
        // Unmatched values fall back to PRIMARY
        fun fromString(input: String): DisplayTitleStyle =
            entries.find { it.value == input } ?: PRIMARY
    }

}
