/*
 * Shows six notification switches from an XML preference resource and sends every toggle to the
 * view model as a complete set of six flags. The switches are looked up once in
 * onCreatePreferences and kept in fields. Each change listener uses the pending new value for its
 * own switch and reads the other five from their checked state, treating a missing switch as off.
 * Once the view exists, the settings stream enables all switches and sets their states, and the
 * toast stream shows a long toast for each unhandled event.
 */
package com.bribevan.androidradio.settings.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.appbar.MaterialToolbar
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.utils.kotlin.consume
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val ARTIST_PUSH_PREFERENCE = "artist_push_notification_preference"
private const val PLAYLISTS_FOLLOWED_PUSH_PREFERENCE = "playlists_followed_notification_preference"
private const val EVENT_PUSH_PREFERENCE = "event_notification_preference"
private const val STORIES_PUSH_PREFERENCE = "stories_notification_preference"
private const val ARTIST_EMAIL_PREFERENCE = "artist_email_notification_preference"
private const val MUSIC_PUSH_PREFERENCE = "push_notification_preference"

class NotificationsSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Koin view model scoped to this fragment, not to the activity.
     */
    private val viewModel: NotificationSettingsViewModel by viewModel()

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Held for the fragment's life so each listener can read the other switches; stays null if the
     * resource lacks the key.
     */
    private var musicSwitch: SwitchPreferenceCompat? = null

    private var artistSwitch: SwitchPreferenceCompat? = null

    private var emailSwitch: SwitchPreferenceCompat? = null

    private var eventSwitch: SwitchPreferenceCompat? = null

    private var storiesSwitch: SwitchPreferenceCompat? = null

    private var playlistsFollowedSwitch: SwitchPreferenceCompat? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The resource must define every key listed in the companion. findPreference returns null
        // for an absent key, and a preference of another type under that key fails the cast to
        // SwitchPreferenceCompat.
        addPreferencesFromResource(R.xml.notification_preferences)

        musicSwitch = findPreference(PREF_MUSIC)
        artistSwitch = findPreference(PREF_ARTIST)
        emailSwitch = findPreference(PREF_EMAIL)
        eventSwitch = findPreference(PREF_EVENT)
        storiesSwitch = findPreference(PREF_STORIES)
        playlistsFollowedSwitch = findPreference(PREF_PLAYLIST_FOLLOWED)

        // Each switch sends its new value together with the current state of all the others
        musicSwitch?.setOnPreferenceChangeListener { _, newValue ->
            consume {
                // The listener runs before the switch stores newValue, so the pending value stands
                // in for this switch. For example, with artist on and the rest off, turning music
                // on sends (true, true, false, false, false, false). The cast requires a Boolean,
                // which two-state preferences supply.
                viewModel.updateNotificationSettings(
                    newValue as Boolean,
                    artistSwitch?.isChecked ?: false,
                    emailSwitch?.isChecked ?: false,
                    eventSwitch?.isChecked ?: false,
                    storiesSwitch?.isChecked ?: false,
                    playlistsFollowedSwitch?.isChecked ?: false
                )
            }
        }
        artistSwitch?.setOnPreferenceChangeListener { _, newValue ->
            consume {
                // Artist is the second of the six positional flags; only its own value comes from
                // newValue.
                viewModel.updateNotificationSettings(
                    musicSwitch?.isChecked ?: false,
                    newValue as Boolean,
                    emailSwitch?.isChecked ?: false,
                    eventSwitch?.isChecked ?: false,
                    storiesSwitch?.isChecked ?: false,
                    playlistsFollowedSwitch?.isChecked ?: false
                )
            }
        }

        emailSwitch?.setOnPreferenceChangeListener { _, newValue ->
            consume {
                viewModel.updateNotificationSettings(
                    musicSwitch?.isChecked ?: false,
                    artistSwitch?.isChecked ?: false,
                    newValue as Boolean,
                    eventSwitch?.isChecked ?: false,
                    storiesSwitch?.isChecked ?: false,
                    playlistsFollowedSwitch?.isChecked ?: false
                )
            }
        }

        eventSwitch?.setOnPreferenceChangeListener { _, newValue ->
            consume {
                // Event is the fourth flag; every listener passes the flags in the same order.
                viewModel.updateNotificationSettings(
                    musicSwitch?.isChecked ?: false,
                    artistSwitch?.isChecked ?: false,
                    emailSwitch?.isChecked ?: false,
                    newValue as Boolean,
                    storiesSwitch?.isChecked ?: false,
                    playlistsFollowedSwitch?.isChecked ?: false
                )
            }
        }

        storiesSwitch?.setOnPreferenceChangeListener { _, newValue ->
            consume {
                // Stories fill the fifth flag, which the settings stream reports back as
                // selfiesPush.
                viewModel.updateNotificationSettings(
                    musicSwitch?.isChecked ?: false,
                    artistSwitch?.isChecked ?: false,
                    emailSwitch?.isChecked ?: false,
                    eventSwitch?.isChecked ?: false,
                    newValue as Boolean,
                    playlistsFollowedSwitch?.isChecked ?: false
                )
            }
        }

        playlistsFollowedSwitch?.setOnPreferenceChangeListener { _, newValue ->
            consume {
                // Followed playlists are the sixth and last flag.
                viewModel.updateNotificationSettings(
                    musicSwitch?.isChecked ?: false,
                    artistSwitch?.isChecked ?: false,
                    emailSwitch?.isChecked ?: false,
                    eventSwitch?.isChecked ?: false,
                    storiesSwitch?.isChecked ?: false,
                    newValue as Boolean
                )
            }
        }
    }

    /**
     * Tracked in onCreate, so a recreated fragment records another view. Returning to a fragment
     * kept on the back stack does not.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager.trackScreen("Notification Settings")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must contain R.id.settings_toolbar with R.id.material_toolbar_title inside it;
        // both lookups are used without null checks.
        val toolbar = view.findViewById<MaterialToolbar>(R.id.settings_toolbar)

        val toolbarTitle = toolbar.findViewById<TextView>(R.id.material_toolbar_title)
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.setText(R.string.notification_settings)

        // The host must be an AppCompatActivity or this cast throws. The toolbar becomes the
        // action bar, with the built-in title hidden in favour of the custom title view and an up
        // arrow shown.
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        // Observation starts here because both observers bind to viewLifecycleOwner, which exists
        // only once the view is created.
        startObserving()
    }


    private fun startObserving() {
        viewModel.showToastStringResId.observe(viewLifecycleOwner, Observer { event ->
            event.contentIfNotHandled()?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        })
        viewModel.settings.asSafeLiveData().observe(viewLifecycleOwner, Observer {
            // Null settings leave the switches as the resource declares them. Setting isChecked in
            // code does not call the change listeners, so applying stored values sends no update
            // back. Note the field mapping, such as selfiesPush to the stories switch and
            // artistsEmail to the email switch.
            if (it != null) {
                musicSwitch?.isEnabled = true
                artistSwitch?.isEnabled = true
                emailSwitch?.isEnabled = true
                eventSwitch?.isEnabled = true
                storiesSwitch?.isEnabled = true
                playlistsFollowedSwitch?.isEnabled = true
                musicSwitch?.isChecked = it.musicPush
                artistSwitch?.isChecked = it.artistPush
                emailSwitch?.isChecked = it.artistsEmail
                eventSwitch?.isChecked = it.eventsPush
                storiesSwitch?.isChecked = it.selfiesPush
                playlistsFollowedSwitch?.isChecked = it.playlistsFollowersPush
            }
        })
    }


    companion object {

        fun newInstance(): NotificationsSettingsFragment = NotificationsSettingsFragment()

        /**
         * Key of the music push switch; each companion key must match a preference key in
         * R.xml.notification_preferences.
         */
        private const val PREF_MUSIC = "push_notification_preference"

        private const val PREF_ARTIST = "artist_push_notification_preference"

        private const val PREF_EMAIL = "artist_email_notification_preference"

        private const val PREF_EVENT = "event_notification_preference"

        private const val PREF_STORIES = "stories_notification_preference"

        private const val PREF_PLAYLIST_FOLLOWED = "playlists_followed_notification_preference"
    }
}
