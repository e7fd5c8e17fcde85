/*
 * Keeps an activity's requested orientation in step with device rotation while the system
 * auto-rotate setting is on. onStart reads the setting and enables or disables a sensor-based
 * orientation listener to match. It also registers a content observer that repeats this whenever
 * the setting changes. onStop unregisters the observer and disables the listener. The listener
 * sorts raw angles into four buckets, and when the bucket changes it resets the activity to
 * SCREEN_ORIENTATION_USER, unless the activity's current requested orientation is in
 * lockedOrientations.
 */
package com.bribevan.androidradio.util

import android.content.pm.ActivityInfo
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observe and handle device rotation changes.
 *
 * @param lockedOrientations The user is at liberty to create this set according to its requirements.
 */
class OrientationObserver(
    private val activity: FragmentActivity,
    private val lockedOrientations: Set<Int>,
) :
    DefaultLifecycleObserver {
    private var autoRotationOn = isAutorotationEnable()
    private val settingUri: Uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)
    /**
     * Starts at -1, so the first reading that falls in any of the four buckets counts as a change.
     */
    private var previousOrientation = -1
    private val contentObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                autoRotationOn = isAutorotationEnable()
                setupOrientationListener()
            }
        }

    /**
     * Lazy, so the listener is created on first use, when it is first enabled or disabled.
     */
    private val orientationEventListener by lazy {
        object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                // Monitors orientation values to determine the target screen orientation. Value can be -1 or any other 0-359.

                val newOrientation = when (orientation) {
                    in 46 until 136 -> ORIENTATION_LANDSCAPE // 90
                    in 136 until 226 -> ORIENTATION_REVERSED_PORTRAIT // L=180
                    in 226 until 316 -> ORIENTATION_REVERSED_LANDSCAPE // R=270
                    in 316..359, in 0 until 46 -> ORIENTATION_PORTRAIT // 0
                    else -> ORIENTATION_UNKNOWN
                }

                // Raw 100 maps to landscape, 30 and 350 map to portrait, and -1 maps to unknown; a
                // move between any two of these, unknown included, triggers the reset.
                if (newOrientation != previousOrientation && !shouldLockOrientation()) {
                    // Hand the orientation back to the user's rotation preference
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_USER
                }

                previousOrientation = newOrientation
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        autoRotationOn = isAutorotationEnable()
        setupOrientationListener()
        activity.contentResolver.registerContentObserver(
            settingUri,
            false,
            contentObserver,
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        activity.contentResolver.unregisterContentObserver(contentObserver)
        orientationEventListener.disable()
    }

    private fun setupOrientationListener() {
        if (autoRotationOn) {
            orientationEventListener.enable()
        } else {
            orientationEventListener.disable()
        }
    }

    /**
     * Compares the activity's current requested orientation, an ActivityInfo screen-orientation
     * value, against the set the caller supplied.
     */
    private fun shouldLockOrientation(): Boolean {
        return lockedOrientations.contains(activity.requestedOrientation)
    }

    /**
     * A missing setting reads as 0, so auto-rotation is then treated as off.
     */
    private fun isAutorotationEnable() = Settings.System.getInt(
        activity.contentResolver,
        Settings.System.ACCELEROMETER_ROTATION,
        0
    ) == 1
}

/**
 * Bucket ids used only to detect changes between readings; they are not ActivityInfo values.
 */
private const val ORIENTATION_UNKNOWN = -1
private const val ORIENTATION_PORTRAIT = 0
private const val ORIENTATION_LANDSCAPE = 1
private const val ORIENTATION_REVERSED_PORTRAIT = 2
private const val ORIENTATION_REVERSED_LANDSCAPE = 3
