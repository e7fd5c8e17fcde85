/*
 * Small replacement for Fabric's Crashlytics (no registry serves it): the calls the old classes make
 * (log, setString) go to the device log under the tag "Crashlytics"; keys are kept for the run and
 * logged with each value.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final Map<String, String> KEYS = new HashMap<>();

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
        Log.i(TAG, key + " = " + value);
    }
}
