/*
 * Holds the log tag and the preference key for the notification id counter.
 */
package com.bribevan.androidradio.common

internal const val TAG = "FBMessagingService"

internal const val PREFERENCE_LAST_NOTIF_ID = "PREFERENCE_LAST_NOTIF_ID"
