package com.bribevan.androidradio.dubsmash

import androidx.annotation.StringRes
import com.bribevan.androidradio.R

/** Why the recording screen could not record (see [CameraStandIn]), with the message the user is shown. */
enum class CameraError(@StringRes val message: Int) {
    RECORDING_FAILED(R.string.dubsmash_recording_failed),
}
