/*
 * Pairs an action payload with a private callback, which consume() simply invokes.
 */
package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Stable

@Stable
class SingleActionState<T : Any>(val action: T, private val internalConsume: () -> Unit) {
    fun consume() {
        internalConsume()
    }
}
