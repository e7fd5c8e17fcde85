/*
 * Zips the flushed debug log files into a temporary archive and uploads it as a multipart "file"
 * part, reporting NoLogs, Success or Failure. invoke runs on the IO dispatcher. It first clears
 * leftover archives, then builds a new archive from the files DebugLogging hands over, uploads it,
 * and deletes it in a finally block. IO and security errors are logged and mapped to Failure.
 */
package com.bribevan.androidradio.logger

import com.bribevan.core.logging.DebugLogging
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SendDebugLogs(
    private val debugLogging: DebugLogging,
    private val api: BribeVanAPI,
    private val archiveDirectory: File,
    private val ioDispatcher: CoroutineDispatcher,
) {
    sealed interface Result {
        data object NoLogs : Result
        data object Success : Result
        data object Failure : Result
    }

    suspend operator fun invoke(): Result =
        withContext(ioDispatcher) {
            // Declared outside the try so the finally block can delete the archive even when the
            // upload throws.
            var archive: File? = null
            try {
                deleteStaleArchives()
                // The archive is built inside the withFlushedLogFiles lambda. An empty file list
                // makes the lambda yield null, which returns NoLogs before any upload.
                archive =
                    debugLogging.withFlushedLogFiles { files ->
                        files.takeIf { it.isNotEmpty() }?.let(::createArchive)
                    } ?: return@withContext Result.NoLogs

                log(LogPriority.Info, "Uploading debug log archive (${archive.length()} bytes)")

                val part = MultipartBody.Part.createFormData("file", archive.name, archive.asRequestBody("application/zip".toMediaType()))
                // A server-side failure is not an exception; it comes back as
                // NetworkResult.Failure and is logged with its description.
                when (val upload = api.uploadDeviceLog(part)) {
                    is NetworkResult.Success -> {
                        log(LogPriority.Info, "Debug logs uploaded")
                        Result.Success
                    }

                    is NetworkResult.Failure -> {
                        log(LogPriority.Warn, "Debug log upload failed: ${upload.describe()}")
                        Result.Failure
                    }
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: IOException) {
                handleArchiveError(cause)
            } catch (cause: SecurityException) {
                handleArchiveError(cause)
            } finally {
                // Removes the uploaded or failed archive so only stale ones from interrupted runs
                // can remain for deleteStaleArchives.
                archive?.let { it.deleteSilently() }
            }
        }

    /**
     * Matches only files with the archive prefix and suffix. listFiles gives null for a missing
     * directory, in which case nothing is deleted.
     */
    private fun deleteStaleArchives() {
        archiveDirectory
            .listFiles { file ->
                file.isFile && file.name.startsWith(ARCHIVE_FILE_PREFIX) && file.name.endsWith(ARCHIVE_FILE_SUFFIX)
            }
            ?.forEach { it.deleteSilently() }
    }

    private fun createArchive(logFiles: List<File>): File {
        archiveDirectory.mkdirs()
        // createTempFile adds a unique middle part, so every archive still matches the
        // stale-archive filter.
        val archive = File.createTempFile(ARCHIVE_FILE_PREFIX, ARCHIVE_FILE_SUFFIX, archiveDirectory)
        return try {
            ZipOutputStream(archive.outputStream().buffered()).use { zip ->
                logFiles.forEach { file ->
                    zip.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { input -> input.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            archive
        } catch (cause: IOException) {
            // Deletes the partly written archive before rethrowing, so invoke's catch reports
            // Failure.
            archive.deleteSilently()
            throw cause
        } catch (cause: SecurityException) {
            archive.deleteSilently()
            throw cause
        }
    }

    /**
     * Returns Failure so each catch block in invoke can yield it as the withContext result.
     */
    private fun handleArchiveError(cause: Throwable): Result {
        log(LogPriority.Warn, "Failed to archive debug logs", cause)
        return Result.Failure
    }

    // Sends the message to every registered sink that accepts it, locally and remotely.
    private fun log(priority: LogPriority, message: String, cause: Throwable? = null) {
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, LOG_TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, LOG_TAG, message, cause)
        }
    }

    /**
     * delete's boolean result and any SecurityException are ignored, so cleanup never replaces the
     * outcome already computed.
     */
    private fun File.deleteSilently() {
        try {
            delete()
        } catch (_: SecurityException) {
        }
    }

    private companion object {
        const val LOG_TAG = "SendDebugLogs"
        const val ARCHIVE_FILE_PREFIX = "radio-javan-debug-"
        const val ARCHIVE_FILE_SUFFIX = ".zip"
    }
}
