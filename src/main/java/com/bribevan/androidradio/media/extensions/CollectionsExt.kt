/*
 * Reports whether a collection has two or more items; a null collection counts as empty.
 */
package com.bribevan.androidradio.media.extensions

fun <T> Collection<T>?.hasMultipleItems(): Boolean {
    return this?.size ?: 0 > 1
}
