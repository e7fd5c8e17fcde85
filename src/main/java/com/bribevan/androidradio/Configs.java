/*
 * Holds app-wide state as a single instance: the app config and radio stream JSON fetched from the
 * server, plus four SQLite helpers that it opens on background threads and closes on request.
 * getInstance builds the instance once with the first context it receives and ignores the context
 * on later calls. setAppConfig starts two independent requests, and its callback is tied only to
 * the config request, so the stream data can arrive after onReady. Until then getRadioUrl returns
 * an empty string. The getters read the stored JSON, which starts as empty objects.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class Configs {
    private static final String TAG = "Configs";

    /**
     * Static, so it keeps whichever context was passed to the first getInstance call for the life
     * of the process.
     */
    private static Context mCtx;
    private static SyncDbHelper mDbHelper;
    private static MyMusicDbHelper mMyMusicDbHelper;
    private static RecentlyPlayedDbHelper mRecentlyPlayedDbHelper;
    private static UserPlayDbHelper mUserPlayDbHelper;
    private static Configs mInstance;
    private static JSONObject configJson;
    private static JSONObject radioJson;

    /**
     * The fields are static but set here, so they are filled once, when the single instance is
     * built.
     */
    private Configs(Context context) {
        mCtx = context;
        configJson = new JSONObject();
        radioJson = new JSONObject();
        mDbHelper = new SyncDbHelper(mCtx);
        mMyMusicDbHelper = new MyMusicDbHelper(mCtx);
        mRecentlyPlayedDbHelper = new RecentlyPlayedDbHelper(mCtx);
        mUserPlayDbHelper = new UserPlayDbHelper(mCtx);
    }

    /**
     * Synchronized so that two threads calling this for the first time still build only one
     * instance.
     */
    public static synchronized Configs getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Configs(context);
        }
        return mInstance;
    }

    public void setAppConfig(final MainActivity.Callback callback) {
        NetworkClient.getInstance(mCtx).requestAppConfig(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "Successfully set app configs");
                // The whole config is replaced by the response, so every getter reads from this
                // object afterwards.
                configJson = response;
                callback.onReady();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "Failed to set app configs");
                // The caller waits for onReady either way; it goes on with the empty config.
                callback.onReady();
            }
        });

        // This request reports to no callback. Its result shows up only through getRadioUrl once
        // it lands.
        NetworkClient.getInstance(mCtx).requestRadioStreams(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "Successfully retrieved radio streams");
                radioJson = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "Failed to retrieve radio streams");
            }
        });
    }

    /**
     * getWritableDatabase may create or upgrade the database file, so each open runs in an
     * AsyncTask off the main thread.
     */
    private class OpenSyncDbTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mDbHelper.getWritableDatabase();
            return null;
        }
    }

    private class OpenMyMusicDbTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mMyMusicDbHelper.getWritableDatabase();
            return null;
        }
    }

    private class OpenRecentlyDbTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mRecentlyPlayedDbHelper.getWritableDatabase();
            return null;
        }
    }

    private class OpenUserPlayDbTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mUserPlayDbHelper.getWritableDatabase();
            return null;
        }
    }

    public void openSyncDatabase() {
        new OpenSyncDbTask().execute();
    }

    public void openMyMusicDatabase() {
        new OpenMyMusicDbTask().execute();
    }

    public void openRecentlyDatabase() {
        new OpenRecentlyDbTask().execute();
    }

    public void openUserPlayDatabase() {
        new OpenUserPlayDbTask().execute();
    }

    /**
     * Each close acts on its helper directly and on the calling thread.
     */
    public void closeSyncDatabase() {
        mDbHelper.close();
    }

    public void closeMyMusicDatabase() {
        mMyMusicDbHelper.close();
    }

    public void closeRecentlyDatabase() {
        mRecentlyPlayedDbHelper.close();
    }

    public void closeUserPlayDatabase() {
        mUserPlayDbHelper.close();
    }

    /**
     * Expects a "config" object in the stored JSON. With the initial empty config, the first
     * optJSONObject returns null and the chained call throws NullPointerException.
     */
    public JSONObject getAdSettings() {
        return configJson.optJSONObject("config").optJSONObject("ads");
    }

    public String getRadioUrl() {
        return radioJson.optString("hq");
    }

    /**
     * Checks for a "config" object before looking for "tv", so it is safe to call before any
     * config has arrived.
     */
    public boolean hasTv() {
        return configJson.optJSONObject("config") != null && configJson.optJSONObject("config").has("tv");
    }

    /**
     * Meant to be called only when hasTv is true, and needs "tv" to be a JSON object. Otherwise
     * the inner optJSONObject returns null and the chained call throws.
     */
    public String getTvUrl() {
        return configJson.optJSONObject("config").optJSONObject("tv").optString("hls");
    }

    /**
     * Builds a string of the form name/appVersion (device; Android release). The device part
     * avoids repeating the maker: MANUFACTURER "Acme" with MODEL "Acme X1" gives "Acme X1", and
     * with MODEL "X1" also gives "Acme X1". The startsWith check is case-sensitive.
     */
    public String getUserAgent() {
        String userAgent = null;
        try {
            PackageInfo packageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
            String appVersion = packageInfo.versionName;

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                manufacturer = model;
            } else {
                manufacturer = manufacturer + " " + model;
            }

            userAgent = "Radio Javan/" + appVersion + " (" + manufacturer + "; Android " + Build.VERSION.RELEASE
                        + ")";
        } catch (Exception e) {
            Log.e(TAG, "Error setting user agent for MediaPlayer - " +
                    Log.getStackTraceString(e));
        }
        return userAgent;
    }
}
