package com.bribevan.core.logging

import android.app.Application
import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Installs the app logging pipeline.
 *
 * Crashlytics collection is enabled only for release builds. Debug builds also
 * write to LogCat. File logging goes through a single background writer.
 */
fun installLogging(application: Application, isDebugBuild: Boolean): DebugLogging {
    val crashlytics = FirebaseCrashlytics.getInstance().apply {
        // This explicitly turns Crashlytics collection off in debug builds instead of leaving it
        // unset.
        setCrashlyticsCollectionEnabled(!isDebugBuild)
    }
    // In debug builds RemoteSink gets a null Crashlytics writer, so only the file writer is passed
    // to it.
    val crashlyticsWriter = if (isDebugBuild) null else CrashlyticsWriter(crashlytics)
    // noBackupFilesDir keeps the debug logs out of automatic backups.
    val fileWriter = FileLogWriter(application.noBackupFilesDir.resolve(DEBUG_LOG_DIRECTORY))
    val remoteSink = RemoteSink(
        crashlytics = crashlyticsWriter,
        fileLog = fileWriter
    )

    // LogcatSink is added only in debug builds, and it goes in ahead of remoteSink.
    if (isDebugBuild) LogSinks.sinks.add(LogcatSink())
    LogSinks.sinks.add(remoteSink)

    return RealDebugLogging(
        preferences = application.getSharedPreferences(DEBUG_LOGGING_PREFERENCES, Context.MODE_PRIVATE),
        remoteSink = remoteSink
    )
}

private const val DEBUG_LOGGING_PREFERENCES = "debug_logging"
private const val DEBUG_LOG_DIRECTORY = "debug-logs"
