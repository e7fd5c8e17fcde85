@file:JvmName("ThrowablesKt")

package com.bribevan.core.logging

import java.io.PrintWriter
import java.io.StringWriter

/** Renders a throwable into a Logcat-friendly stack trace string. Internal helper for sinks. */
internal fun Throwable.asLog(): String {
    // 256 is only the starting capacity, and the buffer grows as needed.
    val sw = StringWriter(256)
    val pw = PrintWriter(sw, false)
    printStackTrace(pw)
    // Autoflush is off, so this flush is needed before reading the buffer.
    pw.flush()
    return sw.toString()
}
