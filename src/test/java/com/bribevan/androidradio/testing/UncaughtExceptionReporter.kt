package com.bribevan.androidradio.testing

import org.junit.runner.notification.RunListener

/**
 * Test setup (surefire's listener, app/pom.xml): gives the test JVM the default uncaught-exception handler that
 * Android's runtime always has. The app's Crashlytics hands every exception of a background thread on to that
 * handler, and ends the process with System.exit(1) when there is none; here the exception is printed instead
 * and the test goes on (and fails on what the crash left undone).
 */
class UncaughtExceptionReporter : RunListener() {
    init {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("FATAL EXCEPTION: ${thread.name}")
            error.printStackTrace()
        }
    }
}
