package com.bribevan.androidradio.settings.ui.view

/**
 * 6 seconds, used to trigger an Application Not Responding (ANR) error
 */
private const val THREAD_SLEEP_MS_FOR_ANR_TRIGGER = 6000L
