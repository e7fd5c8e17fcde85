package com.bribevan.androidradio.util

import android.util.Log

/** Breadcrumb logging: each message goes to the log under its tag and level. */
object CrashUtil {

    @JvmStatic
    @JvmOverloads
    fun log(message: String, tag: String, level: LogLevel = LogLevel.INFO) {
        Log.println(level.priority, tag, message)
    }
}
