/*
 * Returns FLAG_IMMUTABLE on API 31 and above, otherwise zero.
 */
package com.bribevan.core.utils.android.intent

import android.app.PendingIntent
import android.os.Build

fun immutableFlagIfVersionS(): Int = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0
