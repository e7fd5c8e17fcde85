/*
 * Shows four notification checkboxes whose starting state is read from the player service through
 * a MediaBrowser subscription and whose changes are sent to the server through NetworkClient.
 * onCreate builds the preferences and the browser, onStart connects it, and the connection
 * callback then subscribes to the settings node, whose single item carries the four flags in its
 * description extras. Each checkbox change sends all four values in one request, taking the new
 * value from the changed box and the current state from the other three. onStop disconnects the
 * browser again, so loading happens once per start.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.media.MediaBrowserCompat;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bribevan.androidradio.NetworkClient;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.util.Util;

import java.util.List;

import org.json.JSONObject;

public class NotificationSettingsFragment extends PreferenceFragment {
    private CheckBoxPreference mMusicCheckbox;
    private CheckBoxPreference mArtistCheckbox;
    private CheckBoxPreference mEmailCheckbox;
    private CheckBoxPreference mEventCheckbox;

    private MediaBrowserCompat mMediaBrowser;

    /**
     * The subscription is made only once the browser reports a connection, which onStart triggers;
     * failure and suspension leave the checkboxes as they are.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMediaBrowser.subscribe("__NOTIFICATION_SETTINGS__", mSubscriptionCallback);
                }

                @Override
                public void onConnectionFailed() { }

                @Override
                public void onConnectionSuspended() { }
            };

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            // Exactly one item is expected; a null, empty or longer list is treated as a load
            // error, and the boxes are neither enabled nor changed.
            if (children != null && children.size() == 1) {
                mMusicCheckbox.setEnabled(true);
                mArtistCheckbox.setEnabled(true);
                mEmailCheckbox.setEnabled(true);
                mEventCheckbox.setEnabled(true);

                MediaBrowserCompat.MediaItem item = children.get(0);
                // getBoolean returns false for a missing key, so an absent flag shows as
                // unchecked; setChecked from code does not call the change listeners, so loading
                // sends no update.
                mMusicCheckbox.setChecked(item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_PUSH_NOTIFICATION"));
                mArtistCheckbox.setChecked(item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_ARTIST_PUSH_NOTIFICATION"));
                mEmailCheckbox.setChecked(item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_EMAIL_NOTIFICATION"));
                mEventCheckbox.setChecked(item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_EVENT_NOTIFICATION"));

            } else {
                Toast.makeText(getActivity(), "Error loading notification settings", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String parentId) {
            Toast.makeText(getActivity(), "Error loading notification settings", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The server always receives the complete set of four flags; the outcome only produces a
     * toast, and after a failed request the box keeps its new state because the listener already
     * accepted the change.
     */
    private void update (final boolean music, final boolean artist, final boolean email, final boolean event) {
        NetworkClient.getInstance(getActivity()).updateUserNotificationSettings(
                music,
                artist,
                email,
                event,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(getActivity(), "Your notification settings updated.", Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "Error updating notification settings.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.notification_preferences);
        // These keys must match the ones declared in notification_preferences, or the cast fields
        // stay null and the listener setup below throws.
        mMusicCheckbox = (CheckBoxPreference)findPreference("push_notification_preference");
        mArtistCheckbox = (CheckBoxPreference)findPreference("artist_push_notification_preference");
        mEmailCheckbox = (CheckBoxPreference)findPreference("artist_email_notification_preference");
        mEventCheckbox = (CheckBoxPreference)findPreference("event_notification_preference");

        mMusicCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // The listener runs before the preference stores its new value, so the changed box
                // must take it from o while isChecked on the others still reports their current
                // state; returning true lets the box accept the change.
                update((boolean) o, mArtistCheckbox.isChecked(), mEmailCheckbox.isChecked(), mEventCheckbox.isChecked());
                return true;
            }
        });
        mArtistCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                update(mMusicCheckbox.isChecked(), (boolean) o, mEmailCheckbox.isChecked(), mEventCheckbox.isChecked());
                return true;
            }
        });
        mEmailCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                update(mMusicCheckbox.isChecked(), mArtistCheckbox.isChecked(), (boolean) o, mEventCheckbox.isChecked());
                return true;
            }
        });
        mEventCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                update(mMusicCheckbox.isChecked(), mArtistCheckbox.isChecked(), mEmailCheckbox.isChecked(), (boolean) o);
                return true;
            }
        });

        // Created once per onCreate and connected or disconnected in onStart and onStop; no root
        // hints are passed.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        Util.track(getActivity(), "Notification Settings Android", null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.track(getActivity(), "Notification Settings Android", null, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here leads to onConnected and the subscription, so the settings are reloaded
        // each time the fragment starts.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

}
