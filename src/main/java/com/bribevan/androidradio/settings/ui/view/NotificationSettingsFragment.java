/*
 * A notification settings screen with four switches. Their current values come from PlayerService
 * over a MediaBrowserCompat subscription, and every change is sent to
 * NotificationSettingsViewModel. Order matters: onAttach injects the factory, then onCreate builds
 * the view model and the browser; onStart connects, and on connection the fragment subscribes to a
 * fixed parent id. Exactly one returned item enables the switches and sets their checked state
 * from its extras. Each switch change sends all four values to the view model, and toast events
 * from the view model are shown as they arrive.
 */
package com.bribevan.androidradio.settings.ui.view;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel;
import com.bribevan.androidradio.util.AnalyticsManager;
import com.bribevan.domain.Logger;

import java.util.List;

import javax.inject.Inject;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class NotificationSettingsFragment extends PreferenceFragmentCompat {
    private static final String TAG = "NotificationSettings";
    /**
     * Set in onCreate. The switch listeners read it only when the user changes a switch, which is
     * after creation.
     */
    private NotificationSettingsViewModel viewModel;

    private SwitchPreferenceCompat musicSwitch;
    private SwitchPreferenceCompat artistSwitch;
    private SwitchPreferenceCompat emailSwitch;
    private SwitchPreferenceCompat eventSwitch;

    /**
     * Koin resolves the manager only on the first getValue(), which happens in onCreate.
     */
    private final Lazy<AnalyticsManager> analyticsManager = KoinJavaComponent.inject(AnalyticsManager.class);

    /**
     * These keys must match the keys in notification_preferences. If one is missing,
     * findPreference returns null and setting its listener in onCreatePreferences throws.
     */
    private static final String MUSIC_PUSH_PREFERENCE = "push_notification_preference";
    private static final String ARTIST_PUSH_PREFERENCE = "artist_push_notification_preference";
    private static final String ARTIST_EMAIL_PREFERENCE = "artist_email_notification_preference";
    private static final String EVENT_PUSH_PREFERENCE = "event_notification_preference";


    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so settings are fetched
     * again each time the fragment starts.
     */
    private MediaBrowserCompat mediaBrowser;

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Subscribing is only allowed once connected. subscriptionCallback is read
                    // when this runs, after both fields are initialized. Results come back through
                    // that callback.
                    mediaBrowser.subscribe("__NOTIFICATION_SETTINGS__", subscriptionCallback);
                }

                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                    // Service has refused our connection
                }
            };

    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback(){
        @Override
        public void onChildrenLoaded(String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            Logger.Companion.d("onChildrenLoaded parentId="+parentId+" children size="+children.size(), TAG);
            // Exactly one item is expected. Zero items, or two or more, show the error toast and
            // leave the switches untouched.
            if (children.size() == 1){
                // The switches are enabled only once a valid item has arrived.
                musicSwitch.setEnabled(true);
                artistSwitch.setEnabled(true);
                emailSwitch.setEnabled(true);
                eventSwitch.setEnabled(true);
                MediaDescriptionCompat mediaDescription = children.get(0).getDescription();
                Bundle extras = mediaDescription.getExtras();
                // If there are no extras, the switches are enabled but keep their current checked
                // state.
                if (extras != null){
                    // Bundle.getBoolean returns false for a missing key, so a flag the service
                    // leaves out shows as unchecked.
                    musicSwitch.setChecked(extras.getBoolean("com.bribevan.androidradio.ATTR_PUSH_NOTIFICATION"));
                    artistSwitch.setChecked(extras.getBoolean("com.bribevan.androidradio.ATTR_ARTIST_PUSH_NOTIFICATION"));
                    emailSwitch.setChecked(extras.getBoolean("com.bribevan.androidradio.ATTR_EMAIL_NOTIFICATION"));
                    eventSwitch.setChecked(extras.getBoolean("com.bribevan.androidradio.ATTR_EVENT_NOTIFICATION"));
                }
            }
            else{
                Toast.makeText(getActivity(), R.string.notification_loading_err, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String parentId) {
            // A failed subscription shows the same error toast as a wrong item count.
            Toast.makeText(getActivity(), R.string.notification_loading_err, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded before findPreference can locate the switches below.
        addPreferencesFromResource(R.xml.notification_preferences);
        musicSwitch = (SwitchPreferenceCompat) findPreference(MUSIC_PUSH_PREFERENCE);
        artistSwitch = (SwitchPreferenceCompat) findPreference(ARTIST_PUSH_PREFERENCE);
        emailSwitch = (SwitchPreferenceCompat) findPreference(ARTIST_EMAIL_PREFERENCE);
        eventSwitch = (SwitchPreferenceCompat) findPreference(EVENT_PUSH_PREFERENCE);

        // The changed switch has not applied its new state yet when the listener runs, so newValue
        // replaces its isChecked(). For example, with music on, artist off, email on and event
        // off, turning artist on sends (true, true, true, false). Returning true lets the switch
        // keep the new value.
        musicSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                viewModel.updateNotificationSettings((boolean) newValue, artistSwitch.isChecked(), emailSwitch.isChecked(), eventSwitch.isChecked());
            return true;
        });
        artistSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                viewModel.updateNotificationSettings(musicSwitch.isChecked(), (boolean) newValue, emailSwitch.isChecked(), eventSwitch.isChecked());
            return true;
        });
        emailSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                viewModel.updateNotificationSettings(musicSwitch.isChecked(), artistSwitch.isChecked(), (boolean) newValue, eventSwitch.isChecked());
            return true;
        });
        eventSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                viewModel.updateNotificationSettings(musicSwitch.isChecked(), artistSwitch.isChecked(), emailSwitch.isChecked(), (boolean) newValue);
            return true;
        });

    }

    /**
     * Filled in onAttach by the application component. onCreate needs it to build the view model.
     */
    @Inject
    NotificationSettingsViewModel.Factory factory;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Assumes the application object is RJApplication; any other type fails the cast.
        RJApplication application = (RJApplication) context.getApplicationContext();
        application.applicationComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a recreated fragment tracks the screen again.
        analyticsManager.getValue().trackScreen("Notification Settings");

        // Scoped to this fragment, so an existing view model is reused after recreation; factory
        // is consulted only when one must be created.
        viewModel = new ViewModelProvider(this, factory).get(NotificationSettingsViewModel.class);

        setUpObservables();

        FragmentActivity activity = requireActivity();
        // No root hints are passed. The ComponentName points the browser at PlayerService in this
        // app.
        mediaBrowser = new MediaBrowserCompat(activity,
                new ComponentName(activity, PlayerService.class),
                connectionCallback,
                null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MaterialToolbar toolbar = view.findViewById(R.id.settings_toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.material_toolbar_title);
        // The title is shown in the toolbar's own TextView, so the action bar's built-in title is
        // hidden below to avoid showing it twice.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.notification_settings);
        AppCompatActivity appCompatActivity = (AppCompatActivity) requireActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        final ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting leads to onConnected, which subscribes and reloads the switch values.
        mediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting stops callbacks while the fragment is not started.
        mediaBrowser.disconnect();
    }

    private void setUpObservables() {
        // Observed with the fragment as lifecycle owner, so toasts appear only while it is active.
        // A null id from contentIfNotHandled skips the toast.
        viewModel.getShowToastStringResId().observe(this, event -> {
            Integer stringResId = event.contentIfNotHandled();
            if (stringResId != null) {
                Toast.makeText(requireContext(), stringResId, Toast.LENGTH_LONG).show();
            }
        });
    }
}
