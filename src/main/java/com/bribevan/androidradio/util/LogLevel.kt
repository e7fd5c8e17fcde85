package com.bribevan.androidradio.util

/** Levels of [CrashUtil.log], with the android.util.Log priority of each. */
enum class LogLevel(val priority: Int) {
    VERBOSE(android.util.Log.VERBOSE),
    DEBUG(android.util.Log.DEBUG),
    INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR),
}
