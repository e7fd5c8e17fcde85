package com.bribevan.androidradio.util

/**
 * Safe-casts the receiver to the reified R, giving null when it is null or of another type.
 */
inline fun <reified R> Any?.takeIfIsInstance(): R? {
    return this as? R
}
