/*
 * Converts PinStatus to and from one JSON string: "not_eligible", "not_pinned", or "pinned:"
 * followed by the pin id.
 */
package com.bribevan.androidradio.common.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PinStatusJsonAdapter {
    @ToJson
    fun toJson(value: PinStatus): String = when (value) {
        PinStatus.NotEligible -> "not_eligible"
        PinStatus.NotPinned -> "not_pinned"
        is PinStatus.Pinned -> "pinned:${value.pinId}"
    }

    @FromJson
    fun fromJson(value: String): PinStatus = when {
        value == "not_eligible" -> PinStatus.NotEligible
        value == "not_pinned" -> PinStatus.NotPinned
        value.startsWith("pinned:") -> {
            // A non-numeric or non-positive id, for example "pinned:0", decodes as NotPinned,
            // while an unrecognised string falls to NotEligible.
            value.removePrefix("pinned:").toIntOrNull()
                ?.takeIf { it > 0 }
                ?.let { PinStatus.Pinned(it) }
                ?: PinStatus.NotPinned
        }
        else -> PinStatus.NotEligible
    }
}
