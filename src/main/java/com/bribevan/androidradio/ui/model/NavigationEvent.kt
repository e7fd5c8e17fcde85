/*
 * Pairs a navigation payload with a private callback, which consumed() simply invokes.
 */
package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Stable

@Stable
class NavigationEvent<T : Any>(val event: T, private val internalConsume: () -> Unit) {
    fun consumed() {
        internalConsume()
    }
}
