/*
 * Wraps the platform constructors for a camera capture session configuration, a notification
 * channel and a Context-bound MediaRecorder in three factory methods that pass their arguments
 * straight through. @JvmStatic lets Java callers reach them as plain static methods on the object.
 */
package com.bribevan.androidradio.util

import android.app.NotificationChannel
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.MediaRecorder
import java.util.concurrent.Executor

object PlatformConstructors {
    @JvmStatic
    fun sessionConfiguration(
        sessionType: Int,
        outputs: List<OutputConfiguration>,
        executor: Executor,
        cb: CameraCaptureSession.StateCallback
    ): SessionConfiguration {
        // Session state callbacks from cb are delivered on the given executor.
        return SessionConfiguration(sessionType, outputs, executor, cb)
    }

    @JvmStatic
    fun notificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun mediaRecorder(context: Context): MediaRecorder {
        return MediaRecorder(context)
    }

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun `m$1`() {
    }
}
