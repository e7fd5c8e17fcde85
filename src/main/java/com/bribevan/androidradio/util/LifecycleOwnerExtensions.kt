/*
 * Runs a suspending block in the owner's lifecycle scope, restarting it each time the lifecycle
 * reaches minActiveState and cancelling it whenever the state falls below that.
 */
package com.bribevan.androidradio.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun LifecycleOwner.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
) {
    lifecycleScope.launch {
        // Automatically cancels the coroutine when the Lifecycle is destroyed
        lifecycle.repeatOnLifecycle(minActiveState, block)
    }
}
