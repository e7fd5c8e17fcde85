/*
 * Keeps the debug-settings and file-logging switches in SharedPreferences and copies the
 * file-logging switch onto the RemoteSink, whose isLoggable and log check it before writing files.
 * Log-file access is passed straight through to the sink.
 */
package com.bribevan.core.logging

import android.content.SharedPreferences
import androidx.core.content.edit
import java.io.File

class RealDebugLogging(
    private val preferences: SharedPreferences,
    private val remoteSink: RemoteSink,
) : DebugLogging {

    override var isDebugSettingsVisible: Boolean
        get() = preferences.getBoolean(PREF_DEBUG_SETTINGS_VISIBLE, false)
        set(visible) {
            preferences.edit {
                putBoolean(PREF_DEBUG_SETTINGS_VISIBLE, visible)
                // Hiding debug settings also turns file logging off in the same edit, and the sink
                // is switched off just after.
                if (!visible) putBoolean(PREF_FILE_LOGGING_ENABLED, false)
            }
            if (!visible) remoteSink.isFileLoggingEnabled = false
        }

    override var isFileLoggingEnabled: Boolean
        get() = preferences.getBoolean(PREF_FILE_LOGGING_ENABLED, false)
        set(enabled) {
            preferences.edit { putBoolean(PREF_FILE_LOGGING_ENABLED, enabled) }
            remoteSink.isFileLoggingEnabled = enabled
        }

    init {
        // The sink's flag starts false, so the stored value is copied in at construction.
        remoteSink.isFileLoggingEnabled = isFileLoggingEnabled
    }

    override fun <T> withFlushedLogFiles(block: (List<File>) -> T): T =
        remoteSink.withFlushedLogFiles(block)

    private companion object {
        const val PREF_DEBUG_SETTINGS_VISIBLE = "debug_settings_visible"
        const val PREF_FILE_LOGGING_ENABLED = "file_logging_enabled"
    }
}
