package com.bribevan.androidradio.util

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.ServiceCompat

/** Puts [service] in the foreground as media playback, showing [notification]. */
fun startMediaPlaybackForegroundService(service: Service, notificationId: Int, notification: Notification) =
    startForegroundOfType(service, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)

/** Puts [service] in the foreground as data sync (downloads), showing [notification]. */
fun startDataSyncForegroundService(service: Service, notificationId: Int, notification: Notification) =
    startForegroundOfType(service, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)

private fun startForegroundOfType(service: Service, id: Int, notification: Notification, type: Int) {
    val foregroundType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) type else 0
    ServiceCompat.startForeground(service, id, notification, foregroundType)
}
