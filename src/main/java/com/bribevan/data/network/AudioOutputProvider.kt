package com.bribevan.data.network

import com.bribevan.data.service.model.AudioOutput

/**
 * Reads the device's currently active audio output (headphones, speaker, Bluetooth, …) and
 * maps it to one of the categories the API accepts.
 */
interface AudioOutputProvider {
    /** Classify the best guess at which audio output is active right now, or null when there is
     * no audio manager or no output maps to a category. */
    fun get(): AudioOutput?
}

/**
 * These strings are sent as the output category. Preference between them comes from
 * CATEGORY_ROUTE_PRIORITY, not from the order they are declared in here.
 */
private const val CATEGORY_BLUETOOTH = "bluetooth"
private const val CATEGORY_CAR_AUDIO = "caraudio"
private const val CATEGORY_CAST = "cast"
private const val CATEGORY_HDMI = "hdmi"
private const val CATEGORY_HEADPHONES = "headphones"
private const val CATEGORY_LINEOUT = "lineout"
private const val CATEGORY_RECEIVER = "receiver"
private const val CATEGORY_SPEAKER = "speaker"
private const val CATEGORY_USB = "usb"

// Earlier entries win when several outputs are connected.
private val CATEGORY_ROUTE_PRIORITY = listOf(
    CATEGORY_BLUETOOTH,
    CATEGORY_HEADPHONES,
    CATEGORY_USB,
    CATEGORY_HDMI,
    CATEGORY_LINEOUT,
    CATEGORY_CAR_AUDIO,
    CATEGORY_SPEAKER,
    CATEGORY_RECEIVER,
    CATEGORY_CAST,
)

/**
 * Maps [ports] to [AudioOutput]s and returns the one whose category ranks highest in
 * [CATEGORY_ROUTE_PRIORITY] (first one on a tie), or null when none of them maps.
 */
internal fun pickAudioOutput(ports: List<OutputPort>): AudioOutput? =
    ports.mapNotNull { it.toAudioOutput() }
        .minByOrNull { output ->
            CATEGORY_ROUTE_PRIORITY.indexOf(output.category).takeIf { it >= 0 }
                ?: CATEGORY_ROUTE_PRIORITY.size
        }

/** [OutputPort.type] holds `AudioDeviceInfo.TYPE_*` values; the second name spells out the type. */
private fun OutputPort.toAudioOutput(): AudioOutput? {
    // Several types share one category. For example, ports of type 2 (speaker) and type 3
    // (headphones) pick headphones, because it is at index 1 against index 6. Two ports of the
    // same category keep list order, and the first one wins. Any type not listed returns null and
    // is dropped.
    val (category, typeName) = when (type) {
        1 -> CATEGORY_RECEIVER to "BuiltinEarpiece"
        2 -> CATEGORY_SPEAKER to "BuiltinSpeaker"
        3 -> CATEGORY_HEADPHONES to "WiredHeadset"
        4 -> CATEGORY_HEADPHONES to "WiredHeadphones"
        5 -> CATEGORY_LINEOUT to "LineAnalog"
        6 -> CATEGORY_LINEOUT to "LineDigital"
        7 -> CATEGORY_BLUETOOTH to "BluetoothSCO"
        8 -> CATEGORY_BLUETOOTH to "BluetoothA2DP"
        9 -> CATEGORY_HDMI to "Hdmi"
        10 -> CATEGORY_HDMI to "HdmiArc"
        11 -> CATEGORY_USB to "UsbDevice"
        12 -> CATEGORY_USB to "UsbAccessory"
        13 -> CATEGORY_LINEOUT to "Dock"
        19 -> CATEGORY_LINEOUT to "AuxLine"
        21 -> CATEGORY_CAR_AUDIO to "Bus"
        22 -> CATEGORY_USB to "UsbHeadset"
        23 -> CATEGORY_BLUETOOTH to "HearingAid"
        24 -> CATEGORY_SPEAKER to "BuiltinSpeakerSafe"
        25 -> CATEGORY_CAST to "RemoteSubmix"
        26 -> CATEGORY_BLUETOOTH to "BleHeadset"
        27 -> CATEGORY_BLUETOOTH to "BleSpeaker"
        29 -> CATEGORY_HDMI to "HdmiEarc"
        30 -> CATEGORY_BLUETOOTH to "BleBroadcast"
        31 -> CATEGORY_LINEOUT to "DockAnalog"
        else -> return null
    }
    // portName is passed through unchanged. Only the category takes part in ranking.
    return AudioOutput(category, portName, typeName)
}
