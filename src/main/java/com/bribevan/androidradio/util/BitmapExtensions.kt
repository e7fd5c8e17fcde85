/*
 * Writes a Bitmap into the app's external files directory as a compressed image and returns that
 * File. If any step throws, it logs the error and returns null.
 */
package com.bribevan.androidradio.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import java.io.File
import java.io.FileOutputStream

private const val TAG = "BitmapExtensions"

fun Bitmap.toFile(
        context: Context,
        fileName: String,
        format: Bitmap.CompressFormat,
        type: String = Environment.DIRECTORY_PICTURES,
        compressQuality: Int = 100
): File? {
    // This check runs before the try, so a bad quality throws IllegalArgumentException to the
    // caller and is not turned into null.
    require(compressQuality in 0..100) { "compressQuality must be 0..100" }
    return try {
        val result = File(context.getExternalFilesDir(type), fileName)
        // Any earlier file with this name is deleted, so the new image replaces it.
        if (result.exists()) {
            result.delete()
        }
        // use closes the stream even when compress throws.
        FileOutputStream(result).use { stream ->
            compress(format, compressQuality, stream)
        }
        result
    } catch (e: Exception) {
        val iterator: Iterator<LogSink> = LogSinks.sinks.iterator()
        // The same iterator goes to both calls.
        val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
        if (sink != null) {
            Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.LocalAndRemote,
                    LogPriority.Error,
                    TAG,
                    "Exception thrown when converting Bitmap.toFile",
                    e
            )
        }
        null
    }
}
