/*
 * Copies an image file into the shared Pictures collection through MediaStore. It inserts a
 * pending entry, streams the file's bytes into it, then clears the pending flag. It returns false
 * when the insert gives no Uri or the copy throws; in the second case it logs the error and
 * deletes the entry.
 */
package com.bribevan.androidradio.util

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.io.File
import java.io.FileInputStream
import kotlin.io.copyTo

private val TAG = "MediaStoreExtensions"

internal fun Context.saveImageToPictures(
    file: File,
    displayName: String,
    @Suppress("SameParameterValue") mimeType: String
): Boolean {
    val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    val contentValues = ContentValues().apply {
        // Setting the properties
        put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        // Marks the entry pending so it stays hidden from other apps while its bytes are still
        // being written.
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }

    // Inserting the contentValues to contentResolver and getting the Uri
    val contentUri = contentResolver.insert(imageCollection, contentValues)
        ?: return false

    // Opening an outputStream with the Uri that we got
    try {
        FileInputStream(file).use { fis ->
            contentResolver.openOutputStream(contentUri)?.use { fos ->
                fis.copyTo(fos, 8192)
            }
        }

        // Reuses the values object to send only the pending flag, which publishes the finished
        // image.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        contentResolver.update(contentUri, contentValues, null, null)

        return true
    } catch (e: Exception) {
        val priority = LogPriority.Error
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        // The same iterator is passed on to sendToSinks once the first accepting sink is found;
        // nothing is logged if no sink accepts.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, "Saving an image to Pictures failed", e)
        }

        contentResolver.delete(contentUri, null, null)

        return false
    }
}
