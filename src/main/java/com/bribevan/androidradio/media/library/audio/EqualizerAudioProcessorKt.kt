@file:JvmName("EqualizerAudioProcessorKt")

package com.bribevan.androidradio.media.library.audio

/**
 * Same string as the tag passed to logging in EqualizerAudioProcessor.
 */
private const val TAG = "EqualizerAudioProcessor"
