package com.bribevan.androidradio.media

/**
 * represents the repeat mode
 */
enum class RepeatMode {
    /**
     * Declaration order fixes each ordinal: Off is 0, All is 1, One is 2.
     */
    Off,

    All,

    One
}
