package com.bribevan.androidradio.testing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.bribevan.core.imagecropper.ImageCropperFileProvider
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Answers the device's photo picker that [this] has started with a media provider's uri, whose image (a PNG) the
 * host's content resolver serves. (It serves streams, not file descriptors: closing one needs java.io opened to
 * Robolectric; see host-problems.) FileProvider keeps each authority's roots for the process, while the test host
 * gives each test another cache folder: the cropper's roots are read again.
 */
fun Activity.answerPhotoPicker() {
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    val picked = Uri.parse("content://com.android.providers.media.photopicker/media/1")
    // Encoded here, on the test's thread: the decoder reads the stream on the app's IO thread.
    val png = ByteArrayOutputStream().also { check(ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it)) }
        .toByteArray()
    shadowOf(contentResolver).registerInputStreamSupplier(picked) { png.inputStream() }
    shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
}

/** Has the host's content resolver serve the image cropper's confirmed output at its provider uri, as the upload reads it. */
fun Activity.serveCroppedPhoto() {
    val cropped = File(cacheDir, "image_cropper").listFiles()!!.single()
    shadowOf(contentResolver).registerInputStreamSupplier(ImageCropperFileProvider.uriFor(this, cropped)) { cropped.inputStream() }
}
