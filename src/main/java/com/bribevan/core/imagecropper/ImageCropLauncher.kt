package com.bribevan.core.imagecropper

/**
 * Starts the image crop flow when [launch] is called.
 */
class ImageCropLauncher internal constructor(private val onLaunch: () -> Unit) {

    /**
     * Invokes the callback given at construction, once per call.
     */
    fun launch() = onLaunch()
}
