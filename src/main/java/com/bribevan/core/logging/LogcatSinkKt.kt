@file:JvmName("LogcatSinkKt")

package com.bribevan.core.logging

/**
 * Longer text is split by line. A single 9000-char line becomes chunks of 4000, 4000 and 1000, and
 * empty lines are dropped.
 */
internal const val LOGCAT_MAX_LENGTH = 4000

/**
 * Splits [text] to fit Logcat's 4000-char [android.util.Log.println] cap. Text that fits is returned as is; otherwise
 * it is split into lines and any line longer than [maxLength] is hard-cut into chunks.
 */
internal fun splitForLogcat(text: String, maxLength: Int = LOGCAT_MAX_LENGTH): List<String> =
    if (text.length <= maxLength) listOf(text)
    else
        text
            .lineSequence()
            .flatMap { line ->
                line.chunked(maxLength)
            }
            .toList()
