package com.bribevan.core.imagecropper

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the cropper's output files (res/xml/core_image_cropper_paths.xml) as content URIs. Its
 * own subclass lets the manifest register it beside the app's other FileProvider.
 */
class ImageCropperFileProvider : FileProvider(R.xml.core_image_cropper_paths) {
    companion object {
        fun authority(context: Context): String = "${context.packageName}.imagecropper.fileprovider"

        fun uriFor(context: Context, file: File): Uri = getUriForFile(context, authority(context), file)
    }
}
