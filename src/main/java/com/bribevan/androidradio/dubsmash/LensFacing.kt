/*
 * Maps camera2 lens-facing constants onto enum values, with any unrecognised constant becoming
 * UNKNOWN.
 */
package com.bribevan.androidradio.dubsmash

import android.hardware.camera2.CameraCharacteristics

enum class LensFacing {
    FRONT,
    BACK,
    EXTERNAL,
    UNKNOWN;

    companion object {
        fun fromInt(value: Int): LensFacing {
            return when (value) {
                CameraCharacteristics.LENS_FACING_FRONT -> FRONT
                CameraCharacteristics.LENS_FACING_BACK -> BACK
                CameraCharacteristics.LENS_FACING_EXTERNAL -> EXTERNAL
                else -> UNKNOWN
            }
        }
    }
}
