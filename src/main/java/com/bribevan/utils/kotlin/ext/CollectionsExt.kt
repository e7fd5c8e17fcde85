/*
 * True only for two or more items; null counts as empty.
 */
package com.bribevan.utils.kotlin.ext

fun <T> Collection<T>?.hasMultipleItems(): Boolean = (this?.size ?: 0) > 1
