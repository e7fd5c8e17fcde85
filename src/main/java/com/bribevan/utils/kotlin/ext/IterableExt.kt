/*
 * Case-insensitive substring filter over chosen fields; an empty query matches nothing and null
 * fields are skipped.
 */
package com.bribevan.utils.kotlin.ext

public inline fun <T> Iterable<T>.filterWith(query: String, fields: (T) -> List<CharSequence?>): List<T> = when {
    query.isEmpty() -> emptyList()
    else -> filter { item -> fields(item).any { it != null && it.contains(query, ignoreCase = true) } }
}
