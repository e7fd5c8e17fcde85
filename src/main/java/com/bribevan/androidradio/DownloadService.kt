/*
 * Runs a service that keeps the music sync notification on screen, driven by action strings sent
 * through the companion helpers. START builds a notification from the repository and enters the
 * foreground, UPDATE reposts a fresh one, and STOP removes it and ends the service.
 */
package com.bribevan.androidradio

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.util.startDataSyncForegroundService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadService : Service(), KoinComponent {
    private val syncedMusicRepository: SyncedMusicRepository by inject()

    override fun onBind(intent: Intent): IBinder? = null

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a sticky restart the intent can be null, so the action is null, no branch matches
        // and nothing happens.
        when (intent?.action) {
            "START" -> syncedMusicRepository.buildNotification()?.let {
                startDataSyncForegroundService(this, DOWNLOAD_SERVICE_ID, it)
            }

            "STOP" -> {
                // Removing the notification first keeps it from lingering once the service ends.
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }

            "UPDATE" -> syncedMusicRepository.createUpdateNotification()?.let {
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Posting under the same id replaces the foreground notification instead of adding
                // another.
                notificationManager.notify(DOWNLOAD_SERVICE_ID, it)
            }
        }

        // If we get killed, after returning from here, restart
        return START_STICKY
    }

    companion object {
        /**
         * Shared by START and UPDATE so both address one notification.
         */
        private const val DOWNLOAD_SERVICE_ID = 2147483646

        fun startDownloadService(context: Context) {
            Intent(context, DownloadService::class.java).setAction("START").also {
                ContextCompat.startForegroundService(context, it)
            }
        }

        fun stopDownloadService(context: Context) {
            Intent(context, DownloadService::class.java).setAction("STOP").also {
                context.stopService(it)
            }
        }

        fun updateDownloadService(context: Context) {
            Intent(context, DownloadService::class.java).setAction("UPDATE").also {
                context.startService(it)
            }
        }
    }
}
