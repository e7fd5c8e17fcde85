/*
 * Casts to the reified R with as?, giving null on mismatch or null.
 */
package com.bribevan.utils.kotlin

public inline fun <reified R> Any?.takeIfIsInstance(): R? {
    return this as? R
}
