package com.bribevan.core.ui.common.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * consumeEvent always runs on the main dispatcher, and only while the lifecycle is at least
 * lifecycleState.
 */
@Composable
fun <T> ConsumeSideEffects(
    flow: Flow<T>,
    consumeEvent: (event: T) -> Unit,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on flow and lifecycleOwner, so changing either restarts collection. consumeEvent is
    // not a key, so the running collection keeps the lambda it first captured.
    LaunchedEffect(flow, lifecycleOwner) {
        // repeatOnLifecycle launches the block in a new coroutine every time the
        // lifecycle reaches lifecycleState and cancels it when it falls below it.
        lifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
            // Collect side effects only while the lifecycle is at least lifecycleState.
            // Collection stops when it falls below that state and resumes when it is reached again.
            withContext(Dispatchers.Main.immediate) {
                // Use immediate dispatcher to process events immediately as they are received
                flow.collect { event -> consumeEvent(event) }
            }
        }
    }
}
