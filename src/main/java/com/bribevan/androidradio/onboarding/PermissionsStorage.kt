/*
 * Keeps one flag per permission in app-private shared preferences, recording that the permission
 * was requested before, and hands out one shared instance. Screens read the flags through the
 * getters, and the two setters set them to true.
 */
package com.bribevan.androidradio.onboarding

import android.content.Context
import android.content.SharedPreferences

class PermissionsStorage private constructor(val context: Context) {
    private var preferences: SharedPreferences =
        context.getSharedPreferences("bribevan.permissions", Context.MODE_PRIVATE)

    val haveRequestedPushNotificationsPermissionBefore: Boolean
        get() = preferences.getBoolean(PUSH_NOTIFICATIONS_PERMISSION_KEY, false)

    val haveRequestedLocationPermissionBefore: Boolean
        get() = preferences.getBoolean(LOCATION_PERMISSION_KEY, false)

    /**
     * Writes true to the same key the first getter reads, so
     * haveRequestedPushNotificationsPermissionBefore reports true afterwards; apply saves it
     * asynchronously, and nothing here resets it.
     */
    fun userDeniedPushNotificationsPermission() {
        val editor = preferences.edit()
        editor.putBoolean(PUSH_NOTIFICATIONS_PERMISSION_KEY, true)
        editor.apply()
    }

    fun userDeniedLocationPermission() {
        val editor = preferences.edit()
        editor.putBoolean(LOCATION_PERMISSION_KEY, true)
        editor.apply()
    }

    companion object {
        private const val TAG = "PermissionsStorage"
        private const val PUSH_NOTIFICATIONS_PERMISSION_KEY = "PermissionsStorage.push_notifications"
        private const val LOCATION_PERMISSION_KEY = "PermissionsStorage.location"

        @Volatile
        private var instance: PermissionsStorage? = null

        /**
         * Only the first call's context is used; contexts passed to later calls are ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: PermissionsStorage(context).also { instance = it }
            }
    }
}
