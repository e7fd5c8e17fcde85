package com.bribevan.core.ui.common.effect

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A [SideEffect] implementation that uses a buffered [Channel] internally to hold events
 * and exposes them as a [Flow].
 *
 * The channel buffers events that haven't been collected yet, so they are not lost
 * if the collector is temporarily unavailable (e.g., during configuration changes).
 *
 * Usage: Used by ViewModels to communicate side-effects (such as
 * navigation, showing snackbars, or other one-time events) to their
 * corresponding UI layer (e.g., a Composable screen).
 *
 * @param E The type of the side effect event that this instance will handle.
 */
class ChannelSideEffect<E : Any?> : SideEffect<E> {
    /**
     * receiveAsFlow shares this one channel, so with several collectors each event reaches only
     * one of them.
     */
    private val _uiEvents = Channel<E>(Channel.BUFFERED)

    /**
     * A [Flow] of one-time UI events.
     * Collect from this flow to react to events sent from the ViewModel.
     */
    override val uiEvents: Flow<E> = _uiEvents.receiveAsFlow()

    /**
     * Sends a one-time event to the collector.
     * Events are sent to a buffered channel and held until collected.
     *
     * @param event The event to be sent.
     */
    override fun sendEvent(event: E) {
        // trySend never suspends. When the buffer is full, the failure result is ignored and the
        // event is not delivered.
        _uiEvents.trySend(event)
    }
}
