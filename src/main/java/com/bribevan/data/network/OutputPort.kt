package com.bribevan.data.network

/**
 * A raw, testable view of one connected audio output, decoupled from [android.media.AudioDeviceInfo].
 *
 * [RealAudioOutputProvider] maps Android `AudioDeviceInfo` entries to [OutputPort]s so that the
 * classification logic ([pickAudioOutput]) can be unit-tested without Android device data.
 *
 * @param type  The `AudioDeviceInfo.TYPE_*` constant for this output.
 * @param portName The product (device) name of this output, passed through verbatim.
 */
internal data class OutputPort(val type: Int, val portName: String)
