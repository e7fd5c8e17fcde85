/*
 * Names how playback was started and maps a stored name back to a trigger, with DirectSelect for
 * null or unknown names.
 */
package com.bribevan.androidradio.media

enum class PlaybackTrigger {
    DirectSelect,
    PlayButton,
    ShuffleButton,
    AddToQueue;

    companion object {
        private val byName by lazy { entries.associateBy(PlaybackTrigger::name) }

        fun toTriggerOrDirectSelect(name: String?): PlaybackTrigger = byName[name] ?: DirectSelect
    }
}
