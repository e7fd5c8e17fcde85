package com.bribevan.androidradio.media

/** Hooks for applying and ending a live equalizer preview during playback. */
interface EqualizerPlaybackControls {
    /**
     * Applies gains in decibels live; endLiveEqualizerPreview ends the preview.
     */
    fun applyLiveEqualizerGains(
        enabled: Boolean,
        gainsDb: List<Double>,
    )

    fun endLiveEqualizerPreview()
}
