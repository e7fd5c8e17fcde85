package com.bribevan.core.ui.common.effect

import kotlinx.coroutines.flow.Flow

/**
 * An interface for ViewModels to send one-time UI events (Side Effects) to the UI.
 *
 * This pattern is used to send commands like navigation, showing a snackbar,
 * or any other non-state-related event from a ViewModel to its UI (Composable).
 *
 * @param E The type of the event this class will emit. Often an `Event` sealed interface.
 */
interface SideEffect<E : Any?> {
    /**
     * A [Flow] of one-time UI events.
     * Collect from this flow in a Composable to react to events sent from the ViewModel.
     */
    val uiEvents: Flow<E>

    /**
     * Not a suspend function, so it can be called outside a coroutine. Whether an event is held or
     * dropped depends on the implementation.
     */
    fun sendEvent(event: E)
}
