package com.bribevan.data.network

import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.bribevan.data.service.model.AudioOutput

/**
 * The Android-backed [AudioOutputProvider]: reads [android.media.AudioManager] for the active
 * audio output and maps it to an [AudioOutput] via the pure [pickAudioOutput] helper.
 *
 * Modern devices (API 33+) use [AudioManager.getAudioDevicesForAttributes] with media-playback
 * [AudioAttributes] to identify the active route. A [SecurityException] from that call falls back
 * to the legacy [AudioManager.getDevices] poll. Nothing is memoized; [get] reads fresh every call.
 */
class RealAudioOutputProvider(
    private val audioManager: AudioManager?,
) : AudioOutputProvider {

    /**
     * Built once per instance, on the first API 33+ call to get.
     */
    private val mediaAudioAttributes: AudioAttributes by lazy {
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
    }

    override fun get(): AudioOutput? {
        // With no AudioManager there is nothing to query, so the result is null.
        val am = audioManager ?: return null
        // getAudioDevicesForAttributes exists only from API 33. Older devices go straight to the
        // full device list.
        val ports: List<OutputPort> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                am.getAudioDevicesForAttributes(mediaAudioAttributes)
                    .map { it.toOutputPort() }
            } catch (e: SecurityException) {
                // The fallback lists every connected output. pickAudioOutput then ranks them by
                // category.
                connectedOutputPorts(am)
            }
        } else {
            connectedOutputPorts(am)
        }
        // An empty list, or one with no known types, yields null.
        return pickAudioOutput(ports)
    }

    /** All connected output devices (any type) — used as a fallback when the attribute-specific API
     * is unavailable or throws. */
    private fun connectedOutputPorts(am: AudioManager): List<OutputPort> =
        am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .map { it.toOutputPort() }

    /**
     * productName is a CharSequence, and toString makes it fit OutputPort.
     */
    private fun AudioDeviceInfo.toOutputPort(): OutputPort =
        OutputPort(type = type, portName = productName.toString())
}
