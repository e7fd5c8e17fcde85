package com.bribevan.core.logging

/**
 * Platform-agnostic priority for a log entry. [priorityInt] matches the
 * `android.util.Log.VERBOSE/DEBUG/INFO/WARN/ERROR` values (`2/3/4/5/6`).
 */
enum class LogPriority(val priorityInt: Int) {
    /**
     * priorityInt must keep rising with severity because sinks compare it with >=.
     */
    Verbose(2),
    Debug(3),
    Info(4),
    Warn(5),
    Error(6),
}
