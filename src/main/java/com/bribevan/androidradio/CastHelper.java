/*
 * Two static checks, both taking a Context. One asks GoogleApiAvailability whether Play services
 * are usable, and the other tries to get the shared CastContext.
 */
package com.bribevan.androidradio;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class CastHelper {

    public static boolean isGoogleApiAvailable(Context context) {
        boolean isAvailable = false;
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        int statusCode =
                apiAvailability.isGooglePlayServicesAvailable(
                        context);
        // Only SUCCESS counts; any other status code, such as missing or outdated services, gives
        // false.
        if (statusCode ==
                ConnectionResult.SUCCESS) {
            isAvailable = true;
        }
        return isAvailable;
    }

    public static boolean isCastAvailable(Context context) {
        boolean available = false;
        // The returned context is discarded; the call is made only to see whether it throws. Any
        // Exception counts as "not available".
        try {
            CastContext.getSharedInstance(context);
            // If CastContext.getSharedInstance doesn't throw an exception,
            // Cast is available.
            available = true;
        } catch (Exception e) {
            // Cast is not available, e.g. without Google Play services.
        }

        return available;
    }
}
