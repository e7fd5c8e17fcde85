package com.bribevan.androidradio.media.extensions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes the bitmap as a quality-100 JPEG named fileName.jpg in the app's external files
 * directory, replacing any existing file. Returns a Uri built from the absolute path, or null if
 * writing throws an IOException.
 */
fun Bitmap.saveToInternalStorage(fileName: String, context: Context): Uri? {
  var uri: Uri? = null
  val file = File(context.getExternalFilesDir(null), "$fileName.jpg")
  if (file.exists()) {
    file.delete()
    file.createNewFile()
  }
  try {
    FileOutputStream(file).use { fos ->
      compress(Bitmap.CompressFormat.JPEG, 100, fos)
      fos.flush()
      fos.close()
    }
    uri = Uri.parse(file.absolutePath)
  } catch (e: IOException) {
  }
  return uri
}
