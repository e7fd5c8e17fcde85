package com.bribevan.androidradio.main.mymusic

/**
 * Pin-related one-shot UI events.
 */
sealed interface PinUiEvent {
    /**
     * Events with a shared message via message(); ReorderFailed stays outside this group.
     */
    sealed interface Common : PinUiEvent {
        data object PinFailed : Common
        data class PinLimitReached(val maxPin: Int) : Common
        data object UnpinFailed : Common
    }

    /**
     * Emitted when a reorder (move) operation fails.
     */
    data object ReorderFailed : PinUiEvent
}
