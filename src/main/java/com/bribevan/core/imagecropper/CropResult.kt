package com.bribevan.core.imagecropper

import android.net.Uri

/** What the crop flow hands back: the cropped image, nothing, or the error that stopped it. */
sealed interface CropResult {
    data class Success(val uri: Uri) : CropResult

    data object Cancelled : CropResult

    data class Failure(val exception: Throwable) : CropResult
}
