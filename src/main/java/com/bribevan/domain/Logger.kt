package com.bribevan.domain

/**
 * Shared-code entry point for logging. Call [setInstance] once at app startup with the platform
 * implementation; then use [d], [i], [v], [w], [e], and [nonFatal] from shared code.
 */
class Logger private constructor() {

    companion object {
        /**
         * Volatile so a logger set on one thread is seen by log calls on other threads.
         */
        @Volatile
        private var appLogger: AppLogger? = null

        /** Set the platform logger instance. Only the first call takes effect. */
        fun setInstance(instance: AppLogger) {
            if (Logger.appLogger != null) return
            synchronized(this) {
                Logger.appLogger = instance
            }
        }

        /** Log debug level. */
        fun d(msg: String) {
            // Resolves to the tagged overload with no tag, so the message is logged unprefixed.
            d(msg, null)
        }

        /** Log debug level. Pass [tag] to prefix the message. */
        fun d(msg: String, tag: String? = null) {
            // Tag "Player" with msg "start" logs "Player start"; a null tag adds nothing.
            val prefix = tag?.let { "$it " } ?: ""
            // Before setInstance runs, appLogger is null and the message is silently dropped.
            appLogger?.debug("$prefix$msg")
        }

        /** Log info level. */
        fun i(msg: String, tag: String? = null) {
            val prefix = tag?.let { "$it " } ?: ""
            appLogger?.info("$prefix$msg")
        }

        /** Log verbose level. */
        fun v(msg: String, tag: String? = null) {
            val prefix = tag?.let { "$it " } ?: ""
            appLogger?.verbose("$prefix$msg")
        }

        /** Log warning. */
        fun w(msg: String, tr: Throwable? = null, tag: String? = null) {
            val prefix = tag?.let { "$it " } ?: ""
            appLogger?.warn("$prefix$msg", tr)
        }

        /** Log error. */
        fun e(msg: String, tr: Throwable? = null) {
            e(msg, tr, null)
        }

        /** Log error. */
        fun e(msg: String, tr: Throwable? = null, tag: String? = null) {
            val prefix = tag?.let { "$it " } ?: ""
            appLogger?.error("$prefix$msg", tr)
        }

        /** Record a non-fatal error. */
        fun nonFatal(t: Throwable) {
            // Also a no-op until setInstance has been called.
            appLogger?.recordNonFatal(t)
        }
    }
}
