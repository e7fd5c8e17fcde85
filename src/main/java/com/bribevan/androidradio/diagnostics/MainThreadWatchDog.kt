package com.bribevan.androidradio.diagnostics

private const val MAIN_THREAD_WATCH_DOG_TAG = "MainThreadWatchDog"

/**
 * Equals the default stackTraceCaptureIntervalMs in MainThreadWatchDogParams.
 */
private const val HALF_SEC_MILLIS = 500L
