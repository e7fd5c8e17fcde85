/*
 * Checks whether Google Play services can be used on the device and shows a dialog when it cannot.
 * isGoogleApiAvailable returns a simple yes or no. checkPlayServices first logs the raw status
 * code at debug level. It then picks a dialog based on that code.
 */
package com.bribevan.androidradio.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.bribevan.androidradio.R
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks

private const val TAG = "GoogleApiUtil"

object GoogleApiUtil {
    /**
     * Returns true only for ConnectionResult.SUCCESS, so any other code counts as unavailable,
     * including one that needs an update.
     */
    fun isGoogleApiAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    fun checkPlayServices(activity: Activity, requestCode: Int = PLAY_SERVICES_REQUEST_CODE) {
        val api = GoogleApiAvailability.getInstance()
        val resultCode = api.isGooglePlayServicesAvailable(activity)
        val iterator: Iterator<LogSink> = LogSinks.sinks.iterator()
        // This is logged locally only, and it happens before any dialog is shown.
        val sink = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, TAG)
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                LogDestination.Local,
                LogPriority.Debug,
                TAG,
                "checkPlayServices resultCode=$resultCode",
                null
            )
        }
        when {
            // Only the first matching branch runs. SUCCESS and any other unlisted code show
            // nothing.
            showActionableGoogleErrorDialog(resultCode) -> {
                // getErrorDialog can return null, and then nothing is shown. requestCode is passed
                // along with the dialog so the activity can tell which request a result came from.
                api.getErrorDialog(activity, resultCode, requestCode)
                    ?.apply { show() }
            }
            resultCode == ConnectionResult.SERVICE_INVALID -> {
                // SERVICE_INVALID is not in the actionable set, so the app shows its own message.
                // Because it is not cancelable, it closes only through OK, and that button has no
                // listener.
                AlertDialog.Builder(activity)
                    .setMessage(R.string.play_services_missing_message)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .create().show()
            }
        }
    }

    /**
     * This function returns `true` if the status-code is in one of the following:
     * * [ConnectionResult.SERVICE_MISSING]
     * * [ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED]
     * * [ConnectionResult.SERVICE_DISABLED]
     * * [ConnectionResult.SERVICE_MISSING_PERMISSION]
     *
     * In these cases, we leverage [GoogleApiAvailability.getErrorDialog] to show a corresponding
     * error dialog, which will provide an action to allow the user to rectify the said error(s).
     */
    private fun showActionableGoogleErrorDialog(code: Int) = when(code) {
        ConnectionResult.SERVICE_MISSING,
        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
        ConnectionResult.SERVICE_DISABLED,
        ConnectionResult.SERVICE_MISSING_PERMISSION -> true

        else -> false
    }

    /**
     * This is the default requestCode for checkPlayServices.
     */
    const val PLAY_SERVICES_REQUEST_CODE = 666
}
