/*
 * Declares two boolean flags: whether the device can decode HEVC and 4K.
 */
package com.bribevan.domain.media

interface DeviceMediaCapabilities {
    val canDecodeHevc: Boolean
    val canDecode4k: Boolean
}
