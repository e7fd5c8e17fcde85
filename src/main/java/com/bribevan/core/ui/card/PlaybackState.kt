package com.bribevan.core.ui.card

/** Whether the item a card shows is the one playing now, and if so whether it plays or pauses. */
enum class PlaybackState {
    Playing,
    Paused,
}
