package com.bribevan.androidradio.util

import android.app.PendingIntent
import android.os.Build

/**
 * Returns FLAG_IMMUTABLE on Android S and later, else 0, so callers can OR it into PendingIntent
 * flags.
 */
fun immutableFlagIfVersionS(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        0
    }
}
