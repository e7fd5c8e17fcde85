/*
 * Turns item lists into lazy-layout keys that stay distinct when ids repeat.
 */
package com.bribevan.core.ui.lazylayout

fun List<ItemUiModel>.toItemKeys(): List<String> = toUniqueKeys { it.id.toString() }

fun <T> List<T>.toUniqueKeys(key: (T) -> String): List<String> {
    val countsByKey = mutableMapOf<String, Int>()
    return map { item ->
        val baseKey = key(item)
        // Ids a, b, a give keys a, b, a#1.
        val duplicateIndex = countsByKey[baseKey] ?: 0
        countsByKey[baseKey] = duplicateIndex + 1
        if (duplicateIndex == 0) baseKey else "$baseKey#$duplicateIndex"
    }
}
