package com.bribevan.core.logging

/**
 * Routes to Android [android.util.Log]. Long messages are split on line boundaries to stay within Logcat's
 * 4000-char per call `println` truncation cap.
 *
 * Always [LogRoute.Local].
 *
 * @param println Sink for one Logcat line. Defaults to `android.util.Log.println(priority, tag, msg)`.
 */
internal class LogcatSink(
    private val minPriority: LogPriority = LogPriority.Verbose,
    private val println: (priority: Int, tag: String, msg: String) -> Unit = { p, t, m ->
        android.util.Log.println(p, t, m)
    },
) : LogSink {
    override val route: LogRoute = LogRoute.Local

    // For example, a minPriority of Info drops Verbose and Debug.
    override fun isLoggable(priority: LogPriority, tag: String): Boolean =
        priority.priorityInt >= minPriority.priorityInt

    override fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        // A newline separates the message from the trace so the splitter can break between them.
        val full = if (throwable != null) "$message\n${throwable.asLog()}" else message
        for (chunk in splitForLogcat(full)) {
            // Each chunk is a separate Logcat call with the same priority and tag.
            println(priority.priorityInt, tag, chunk)
        }
    }
}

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
