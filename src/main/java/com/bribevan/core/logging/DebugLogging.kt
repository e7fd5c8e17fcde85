package com.bribevan.core.logging

import java.io.File

/**
 * Debug-log settings and file access.
 */
interface DebugLogging {
    /** Whether the debug settings are visible. */
    var isDebugSettingsVisible: Boolean

    /** Whether log entries are also written to local files. */
    var isFileLoggingEnabled: Boolean

    /** Runs [block] with the current log files after pending writes are flushed. */
    fun <T> withFlushedLogFiles(block: (List<File>) -> T): T
}
