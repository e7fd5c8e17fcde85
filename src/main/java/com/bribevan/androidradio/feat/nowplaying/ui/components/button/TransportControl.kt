/*
 * Lists the transport actions that TransportControlButton maps to icons and labels.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

enum class TransportControl {
    Play,
    Pause,
    Stop,
    Rewind,
    FastForward,
    SkipToNext,
    SkipToPrevious,
}
