/*
 * Turns a story video URI into a readable local file and saves videos into the device's public
 * Movies storage. convertUriToFile picks a path by URI scheme: http and https are fetched with
 * OkHttp, content URIs are copied through the content resolver, and anything else must be a file
 * URI. Both copying paths write the same temp_story.mp4 in the app's external files directory, so
 * each call replaces the previous temporary file. downloadToExternalPublicStorage uses MediaStore
 * on Android Q and later, or a direct file copy before that. Both save paths call convertUriToFile
 * and delete the temporary copy afterwards, but keep an original local file.
 */
package com.bribevan.androidradio.dubsmash

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.net.toFile
import com.bribevan.domain.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink

/**
 * Handles video download operations.
 */
class StoryDownloadRepository(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Target video collection for MediaStore inserts, read only by downloadQ.
     */
    private val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        @Suppress("DEPRECATION")
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
    /**
     * One client per repository instance, shared by every download.
     */
    private val ok = OkHttpClient()

    suspend fun convertUriToFile(video: Uri): StoryDownloadResult =
        withContext(ioDispatcher) {
            when (video.scheme) {
                "http", "https" -> downloadVideo(video)
                    ?.let { StoryDownloadResult.DownloadedFile(it) }
                    ?: StoryDownloadResult.Error

                "content" -> copyContentUriToTempFile(video)
                    ?.let { StoryDownloadResult.CopiedFile(it) }
                    ?: StoryDownloadResult.Error

                else -> {
                    try {
                        // toFile requires the "file" scheme, so a null or other scheme such as
                        // "ftp" throws and becomes Error.
                        StoryDownloadResult.IsLocalFile(video.toFile())
                    } catch (e: IllegalArgumentException) {
                        StoryDownloadResult.Error
                    }
                }
            }
        }

    internal fun copyContentUriToTempFile(uri: Uri): File? {
        // getExternalFilesDir returns null when shared storage is unavailable, and nothing is
        // copied then.
        val outputDir = context.getExternalFilesDir(null) ?: return null
        val outputFile = File(outputDir, "temp_story.mp4")

        // Delete existing file if it exists
        if (outputFile.exists()) {
            // Clearing the old copy first means a failed copy cannot leave an earlier story behind
            // to be returned.
            outputFile.delete()
        }

        return try {
            // use returns copyTo's byte count, which is never null, so the run branch runs only
            // when openInputStream itself returns null.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(outputFile).use { outputStream ->
                    inputStream.copyTo(outputStream, bufferSize = DEFAULT_BUFFER_SIZE)
                }
            } ?: run {
                outputFile.delete()
                return null
            }

            outputFile
        } catch (e: Exception) {
            // Any failure, such as a missing or unreadable URI, is logged, and the partial file is
            // removed.
            Logger.e("Failed to copy content URI: $e", tag = "StoryDownloadRepository")
            outputFile.delete()
            null
        }
    }

    internal fun downloadVideo(video: Uri): File? {
        val outputDir = context.getExternalFilesDir(null) ?: return null
        val outputFile = File(outputDir, "temp_story.mp4")

        // Delete existing file if it exists
        if (outputFile.exists()) {
            outputFile.delete()
        }

        val response = try {
            // execute blocks until the headers arrive. A malformed URL or a network error ends in
            // null, and no file is kept.
            ok.newCall(Request.Builder().url(URL(video.toString())).build()).execute()
        } catch (e: IOException) {
            outputFile.delete()
            return null
        } catch (e: IllegalArgumentException) {
            outputFile.delete()
            return null
        }

        // use closes the response body on every path, including the early returns.
        return response.use {
            try {
                val body = response.body
                // A non-2xx status such as 404 counts as failure even though the request
                // completed.
                if (!response.isSuccessful || body == null) {
                    outputFile.delete()
                    return null
                }

                // Use content provider to write to our app's external files directory
                context.contentResolver.openOutputStream(Uri.fromFile(outputFile))
                    ?.use { outputStream ->
                        outputStream.sink().buffer().use { sink ->
                            sink.writeAll(body.source())
                        }
                    } ?: run {
                    outputFile.delete()
                    return null
                }

                outputFile
            } catch (e: Exception) {
                Logger.e("Failed to download video: $e", tag = "StoryDownloadRepository")
                outputFile.delete()
                null
            }
        }
    }

    /**
     * Returns true only when the video has been written to public storage.
     */
    suspend fun downloadToExternalPublicStorage(
        filename: String,
        video: Uri
    ): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) downloadQ(filename, video)
        else downloadLegacy(filename, video)

    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun downloadQ(
        filename: String,
        storyUri: Uri,
    ): Boolean =
        withContext(ioDispatcher) {
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, filename)
                put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + "/BribeVanStories"
                )
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                // IS_PENDING 1 hides the new entry from other apps until it is cleared after the
                // copy.
                put(MediaStore.Video.Media.IS_PENDING, 1)
            }
            val resolver = context.contentResolver
            // If insert fails, nothing is downloaded.
            val itemUri = resolver.insert(collection, values) ?: return@withContext false

            val result = convertUriToFile(storyUri)
            val srcFile = when (result) {
                is StoryDownloadResult.Error -> {
                    // Removes the placeholder row so no empty pending entry is left behind.
                    resolver.delete(itemUri, null, null)
                    return@withContext false
                }

                is StoryDownloadResult.DownloadedFile -> result.file
                is StoryDownloadResult.IsLocalFile -> result.file
                is StoryDownloadResult.CopiedFile -> result.file
            }
            try {
                srcFile.inputStream().use { inputStream ->
                    val outputStream = resolver.openOutputStream(itemUri) ?: run {
                        // A null output stream is treated like any other failure: the row is
                        // deleted and false is returned.
                        resolver.delete(itemUri, null, null)
                        return@withContext false
                    }
                    outputStream.use { output -> inputStream.copyTo(output, DEFAULT_BUFFER_SIZE) }
                }
            } catch (e: Exception) {
                resolver.delete(itemUri, null, null)
                return@withContext false
            } finally {
                // Only temporary copies are removed; a local source file is kept
                if (result !is StoryDownloadResult.IsLocalFile) {
                    srcFile.delete()
                }
            }
            // Clearing values makes the update change only IS_PENDING instead of resending the
            // name and path.
            values.clear()
            values.put(MediaStore.Video.Media.IS_PENDING, 0)
            resolver.update(itemUri, values, null, null)
            true
        }

    @Suppress("DEPRECATION")
    private suspend fun downloadLegacy(
        filename: String,
        storyUri: Uri,
    ): Boolean =
        withContext(ioDispatcher) {
            return@withContext try {
                // The legacy path writes straight into the Movies root, without the subfolder used
                // on Q and later. The result of mkdirs is ignored.
                val picturesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                if (!picturesDir.exists()) picturesDir.mkdirs()
                val destination = File(picturesDir, filename)

                val result = convertUriToFile(storyUri)
                val srcFile = when (result) {
                    is StoryDownloadResult.Error -> return@withContext false
                    is StoryDownloadResult.DownloadedFile -> result.file
                    is StoryDownloadResult.IsLocalFile -> result.file
                    is StoryDownloadResult.CopiedFile -> result.file
                }

                // overwrite replaces an existing file of the same name. A copy failure throws and
                // is handled by the catch below.
                srcFile.copyTo(destination, overwrite = true)

                if (result !is StoryDownloadResult.IsLocalFile) {
                    srcFile.delete()
                }

                // Registers the new file with the media scanner so galleries can see it. A null
                // callback means the result is not awaited.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(destination.absolutePath),
                    arrayOf("video/mp4"),
                    null
                )

                true
            } catch (e: Exception) {
                // Any exception from directory creation, conversion or copying makes the save
                // report false.
                Logger.e("Legacy download failed: $e", tag = "StoryDownloadRepository")
                false
            }
        }
}
