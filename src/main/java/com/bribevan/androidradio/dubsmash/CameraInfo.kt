/*
 * Groups a camera2 camera's id, a video size, frame rate, sensor orientation, lens facing, flash
 * availability and its full characteristics.
 */
package com.bribevan.androidradio.dubsmash

import android.hardware.camera2.CameraCharacteristics
import android.util.Size

data class CameraInfo(
    val cameraId: String,
    val videoSize: Size,
    val fps: Int,
    val sensorOrientation: Int,
    val lensFacing: LensFacing,
    val hasFlashMode: Boolean,
    val characteristics: CameraCharacteristics,
)
