/*
 * Appends formatted debug entries to a rotating set of log files through one daemon thread, so
 * callers never wait on disk I/O. write formats the entry on the caller's thread, reserves one of
 * a bounded number of queue slots and hands the text to the executor, which opens, size-checks,
 * rotates and flushes the active file. Because that single thread runs tasks in submission order,
 * withFlushedLogFiles and close submit their own tasks to see or finish every earlier write. The
 * closed and failed flags are shared across threads, while the writer and active file are used
 * only on the executor thread. An I/O or security error sets failed, and from then on new entries
 * are dropped.
 */
package com.bribevan.core.logging

import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.time.Clock
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * Writes debug log entries to local files on a single background thread without blocking the
 * caller. The active file is rotated once an entry would push it past [maximumFileSizeBytes].
 */
class FileLogWriter(
    private val directory: File,
    private val clock: Clock = Clock.systemUTC(),
    private val maximumFileSizeBytes: Long = DEFAULT_MAXIMUM_FILE_SIZE_BYTES,
    private val maximumNumberOfLogFiles: Int = DEFAULT_MAXIMUM_NUMBER_OF_LOG_FILES,
    private val maximumPendingEntries: Int = DEFAULT_MAXIMUM_PENDING_ENTRIES
) : Closeable {

    /**
     * Set once by close and checked before queuing, so later entries are dropped instead of
     * queued.
     */
    private val closed = AtomicBoolean(false)
    /**
     * Set by any I/O or security failure and never cleared, so file logging stays off for the rest
     * of this writer's life.
     */
    private val failed = AtomicBoolean(false)
    /**
     * Caps entries queued but not yet written; write takes a slot, and it is returned when the
     * background task ends or when queuing fails.
     */
    private val pendingSlots = Semaphore(maximumPendingEntries)
    /**
     * One daemon thread keeps file writes in order and does not keep the process alive.
     */
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor { task ->
            Thread(task, WRITER_THREAD_NAME).apply { isDaemon = true }
        }

    init {
        // The limit must leave room for at least the line separator, because fitToMaximumFileSize
        // subtracts it before truncating.
        require(maximumFileSizeBytes >= NEW_LINE_SIZE_BYTES) {
            "maximumFileSizeBytes must be large enough to contain a line separator"
        }
        require(maximumNumberOfLogFiles > 0) { "maximumNumberOfLogFiles must be greater than zero" }
        require(maximumPendingEntries > 0) { "maximumPendingEntries must be greater than zero" }
    }

    /**
     * Null means the next write reopens the base file in append mode.
     */
    private var writer: BufferedWriter? = null
    private var activeFile: File? = null

    /**
     * Queues one debug log entry for the background writer.
     *
     * If the queued-entry allowance is full, this entry is skipped.
     */
    fun write(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        // The flags are checked before a slot is taken; when every slot is in use, the entry is
        // dropped instead of blocking the caller.
        if (closed.get() || failed.get() || !pendingSlots.tryAcquire()) return

        // The time is read on the caller's thread, so it marks when the call was made, not when
        // the entry reached disk.
        val timestamp = clock.instant()
        val entry = formatEntry(
            timestamp = timestamp,
            priority = priority,
            tag = tag,
            message = message,
            throwable = throwable
        )
        try {
            executor.execute {
                try {
                    writeGuarded(entry)
                } finally {
                    // Each queued write owns one slot from enqueue until the background
                    // thread finishes, including failed writes that disable file logging.
                    pendingSlots.release()
                }
            }
        } catch (_: RejectedExecutionException) {
            // The executor rejects work after shutdown, so a write racing close drops its entry
            // and returns its slot.
            pendingSlots.release()
        } catch (error: Throwable) {
            // Any other failure also returns the slot before rethrowing, so no slot is lost.
            pendingSlots.release()
            throw error
        }
    }

    /**
     * Runs [block] with the current log files after every entry queued before the call is on disk.
     */
    fun <T> withFlushedLogFiles(block: (List<File>) -> T): T = afterFlushing {
        block(existingLogFiles())
    }

    /** Stops accepting entries and closes the open file after entries queued before close finish. */
    override fun close() {
        // Only the first call goes on; repeated calls return at once.
        if (!closed.compareAndSet(false, true)) return
        try {
            // Blocks until this task runs, which on the single thread comes after every earlier
            // queued write, so those entries reach the file before it closes.
            executor.submit {
                try {
                    closeWriter()
                } catch (_: IOException) {
                    failed.set(true)
                } catch (_: SecurityException) {
                    failed.set(true)
                }
            }.get()
        } finally {
            // Runs even if the wait throws, so the thread is released and later submissions are
            // rejected.
            executor.shutdown()
        }
    }

    private fun <T> afterFlushing(block: () -> T): T {
        // After close the executor takes no tasks, and after a failure there is no writer, so
        // block runs directly on the caller's thread without a flush.
        if (closed.get() || failed.get()) return block()
        return try {
            executor.submit(Callable {
                try {
                    writer?.flush()
                } catch (_: IOException) {
                    disableFileLogging()
                } catch (_: SecurityException) {
                    disableFileLogging()
                }
                // Runs on the writer thread right after the flush, so no entry is appended while
                // block reads the files.
                block()
            }).get()
        } catch (error: ExecutionException) {
            // Unwraps the executor's wrapper so callers see the exception block threw.
            throw error.cause ?: error
        }
    }

    private fun writeGuarded(entry: String) {
        // Entries still queued after a failure are drained but not written.
        if (failed.get()) return
        try {
            writeEntry(entry)
        } catch (_: IOException) {
            disableFileLogging()
        } catch (_: SecurityException) {
            disableFileLogging()
        }
    }

    private fun writeEntry(entry: String) {
        openWriterIfNecessary()
        val fittedEntry = fitToMaximumFileSize(entry)
        // Counts UTF-8 bytes plus the separator newLine writes; e.g. "é" costs 2 bytes, plus 1 for
        // "\n".
        val entryBytes = fittedEntry.toByteArray(StandardCharsets.UTF_8).size + NEW_LINE_SIZE_BYTES
        // Each entry is flushed before the next one, so the on-disk length matches what has been
        // written.
        val currentSize = activeFile?.length() ?: 0L

        // An empty file always takes the entry; a non-empty one is rotated first
        // when the entry would push it past the size limit.
        if (currentSize > 0 && currentSize + entryBytes > maximumFileSizeBytes) {
            // With the 2 MiB default (2,097,152 bytes), a 2,097,100-byte file plus a 101-byte
            // entry gives 2,097,201, so rotation happens first.
            rotateFiles()
            // Rotation closed the writer and moved the base file away, so this creates a fresh,
            // empty base file.
            openWriterIfNecessary()
        }

        writer?.apply {
            append(fittedEntry)
            newLine()
            flush()
        }
    }

    private fun openWriterIfNecessary() {
        if (writer != null) return

        directory.mkdirs()
        val file = logFile(0)
        // Append mode keeps entries already in the base file from earlier runs.
        val output = FileOutputStream(file, true)
        writer = BufferedWriter(
            OutputStreamWriter(output, StandardCharsets.UTF_8)
        )
        activeFile = file
    }

    private fun rotateFiles() {
        closeWriter()

        // With three files, index 2 is removed first; a missing file is fine, and only a delete
        // that leaves the file in place throws.
        val oldestFile = logFile(maximumNumberOfLogFiles - 1)
        if (!oldestFile.delete() && oldestFile.exists()) {
            throw IOException("Could not delete ${oldestFile.name}")
        }
        // Files then move up one index from the highest down, e.g. .1 to .2 and then the base file
        // to .1, so no rename lands on a file not yet moved.
        for (index in (maximumNumberOfLogFiles - 2) downTo 0) {
            val olderFile = logFile(index)
            val newerFile = logFile(index + 1)
            if (olderFile.exists() && !olderFile.renameTo(newerFile)) {
                throw IOException("Could not rotate ${olderFile.name} to ${newerFile.name}")
            }
        }
    }

    private fun closeWriter() {
        val activeWriter = writer
        // The field is cleared before closing, so even if close throws, the next write opens a new
        // writer instead of reusing this one.
        writer = null
        activeWriter?.close()
    }

    private fun disableFileLogging() {
        // The flag is set before closing, so the remaining queued entries skip writing even if the
        // close itself fails.
        failed.set(true)
        try {
            closeWriter()
        } catch (_: IOException) {
            // Logging stays disabled; the close failure is ignored.
        } catch (_: SecurityException) {
            // Logging stays disabled; the close failure is ignored.
        }
    }

    private fun existingLogFiles(): List<File> {
        // Returns the base file first, then numbered files from newest to oldest, skipping indexes
        // with no regular file.
        return (0 until maximumNumberOfLogFiles)
            .map(::logFile)
            .filter { it.isFile }
    }

    private fun logFile(index: Int): File {
        return if (index == 0) {
            File(directory, "${LOG_FILE_NAME}${LOG_FILE_SUFFIX}")
        } else {
            File(directory, "$LOG_FILE_NAME.$index${LOG_FILE_SUFFIX}")
        }
    }

    private fun fitToMaximumFileSize(entry: String): String {
        // Leaves room for the separator, so a single entry never exceeds the file limit.
        val maximumEntryBytes = maximumFileSizeBytes - NEW_LINE_SIZE_BYTES
        val entryBytes = entry.toByteArray(StandardCharsets.UTF_8)
        if (entryBytes.size <= maximumEntryBytes) return entry

        // The suffix is itself cut when the limit is tiny, so the result still fits.
        val suffix = utf8Prefix(TRUNCATION_SUFFIX, maximumEntryBytes)
        val suffixBytes = suffix.toByteArray(StandardCharsets.UTF_8)
        // E.g. with a 20-byte limit and a 1-byte separator, 19 bytes remain, and the 15-byte
        // suffix leaves 4 bytes for the start of the entry.
        return utf8Prefix(entry, maximumEntryBytes - suffixBytes.size) + suffix
    }

    /**
     * Counts UTF-8 bytes per code point and stops before the first one that would exceed the
     * limit, advancing by charCount so a surrogate pair is never split; e.g. "aé" with a 2-byte
     * limit gives "a".
     */
    private fun utf8Prefix(value: String, maximumSizeBytes: Long): String {
        var size = 0L
        var index = 0
        while (index < value.length) {
            val codePoint = Character.codePointAt(value, index)
            val codePointSize = when {
                codePoint <= 0x7F -> 1
                codePoint <= 0x7FF -> 2
                codePoint <= 0xFFFF -> 3
                else -> 4
            }
            if (size + codePointSize > maximumSizeBytes) break
            size += codePointSize
            index += Character.charCount(codePoint)
        }
        return value.substring(0, index)
    }

    private companion object {
        /**
         * 2 MiB per file.
         */
        const val DEFAULT_MAXIMUM_FILE_SIZE_BYTES = 1024L * 1024L * 2L
        const val DEFAULT_MAXIMUM_NUMBER_OF_LOG_FILES = 3
        const val DEFAULT_MAXIMUM_PENDING_ENTRIES = 256
        const val LOG_FILE_NAME = "radio-javan-debug"
        const val LOG_FILE_SUFFIX = ".log"
        const val TRUNCATION_SUFFIX = "... [truncated]"
        const val WRITER_THREAD_NAME = "radio-javan-file-log"
        /**
         * Bytes BufferedWriter.newLine adds, e.g. 1 for "\n" or 2 for "\r\n".
         */
        val NEW_LINE_SIZE_BYTES =
            System.lineSeparator().toByteArray(StandardCharsets.UTF_8).size
    }
}

fun formatEntry(
    timestamp: Instant,
    priority: LogPriority,
    tag: String,
    message: String,
    throwable: Throwable?
): String {
    // ISO_INSTANT prints the time in UTC with a Z suffix, whatever the device time zone.
    val line = "${DateTimeFormatter.ISO_INSTANT.format(timestamp)} ${priority.fileName()}/$tag: $message"
    // A throwable adds its asLog text, with trailing whitespace trimmed, after a plain "\n", so
    // one entry can span several lines and is still sized and written as one.
    return if (throwable == null) line else "$line\n${throwable.asLog().trimEnd()}"
}

private fun LogPriority.fileName(): String = when (this) {
    LogPriority.Verbose -> "VERBOSE"
    LogPriority.Debug -> "DEBUG"
    LogPriority.Info -> "INFO"
    LogPriority.Warn -> "WARN"
    LogPriority.Error -> "ERROR"
}
