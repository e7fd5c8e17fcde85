/*
 * Builds the main settings list in code and rebuilds it from scratch whenever the displayed state
 * may have changed: on creation, on every start, and on each profile image or premium status value
 * the activity-scoped view model emits. That view model supplies the user's name, image, premium
 * status and social links. It also receives each action chosen here, destructive ones only after a
 * confirming dialog. A non-cancelable loading dialog with Compose content follows the view model's
 * loading state and is dismissed along with the view. The list runs profile, account, options,
 * more, follow links, then logout.
 */
package com.bribevan.androidradio.settings.ui.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsLoadingState
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.SocialLink
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.consume
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * 6 seconds, used to trigger an Application Not Responding (ANR) error
 */
private const val THREAD_SLEEP_MS_FOR_ANR_TRIGGER = 6000L

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Shared with the host activity through Koin, so launch requests and loading state outlive
     * this fragment's view.
     */
    internal val viewModel: SettingsViewModel by activityViewModel()
    private val analyticsManager: AnalyticsManager by inject()
    private val globalPreferencesRepository: GlobalPreferencesRepository by inject()

    /**
     * Counts taps on the version row for this fragment instance. Nothing resets it, so only the
     * tenth tap meets the crash check's equality.
     */
    private var numTimesVersionClicked: Int = 0
    /**
     * The screen that setupPrefs clears and refills. It is null until onCreatePreferences runs,
     * and while it is null every add to it is skipped.
     */
    private var screen: PreferenceScreen? = null
    /**
     * The single loading dialog currently shown, or null.
     */
    private var loadingDialog: AlertDialog? = null

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, including returns from screens opened from here.
        analyticsManager.trackScreen(screenName = "Settings")
    }

    override fun onStart() {
        super.onStart()
        // Rebuilt on each start so values read only at build time, such as the login check and the
        // user's name, are current.
        setupPrefs()
        // The full refresh is requested until the view model reports didFullUpdate.
        if (!viewModel.didFullUpdate) {
            viewModel.updateMyMusic(true)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context: Context = preferenceManager.context
        // findPreference returns null while no screen is set, so on first creation a new screen
        // keyed PREF_SCREEN is made.
        screen = findPreference(PREF_SCREEN)
        if (screen == null) {
            screen = preferenceManager.createPreferenceScreen(context).apply {
                key = PREF_SCREEN
            }
        }
        // The screen is filled before it becomes the fragment's screen, so the first display
        // already shows every category.
        setupPrefs()
        preferenceScreen = screen

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        val tvTitle = toolbar.findViewById<TextView>(R.id.material_toolbar_title)
        tvTitle.visibility = View.VISIBLE
        tvTitle.setText(R.string.settings)
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        // Each collector runs only while the fragment is at least STARTED and restarts when it
        // starts again. Both state collectors rebuild the whole list, which reads the current
        // values in addViewProfilePref and addAccountCategoryPref.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userProfileImage.collect {
                    setupPrefs()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.hasPremiumStream.collect {
                    setupPrefs()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collect { renderLoading(it) }
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away because the dialog's ComposeView takes its
        // lifecycle, store and saved state owners from this view's lifecycle owner.
        dismissLoadingDialog()
        super.onDestroyView()
    }

    private fun renderLoading(state: SettingsLoadingState?) {
        // Null means no operation is in progress and closes any dialog. SigningOut and
        // ClearingRecentlyPlayed each show the dialog with their own message.
        if (state == null) {
            dismissLoadingDialog()
            return
        }
        when (state) {
            SettingsLoadingState.SigningOut ->
                showLoadingDialog(R.string.settings_signing_out)

            SettingsLoadingState.ClearingRecentlyPlayed ->
                showLoadingDialog(R.string.settings_clearing_recently_played)
        }
    }

    private fun showLoadingDialog(messageRes: Int) {
        // A dialog window sits outside the fragment's view tree, so the ComposeView is given the
        // view lifecycle owner as its lifecycle, view model store and saved state owner. The casts
        // throw if that owner lacks either interface.
        val composeView = ComposeView(requireContext()).apply {
            setViewTreeLifecycleOwner(viewLifecycleOwner)
            setViewTreeViewModelStoreOwner(viewLifecycleOwner as ViewModelStoreOwner)
            setViewTreeSavedStateRegistryOwner(viewLifecycleOwner as SavedStateRegistryOwner)
            setContent {
                RJAppTheme {
                    SettingsLoadingDialogContent(message = stringResource(messageRes))
                }
            }
        }
        // Any previous dialog is closed first, so moving straight from one loading state to
        // another leaves exactly one dialog. Being non-cancelable, it closes only through
        // dismissLoadingDialog or a later replacement.
        loadingDialog?.dismiss()
        loadingDialog = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_App_LoadingDialog
        )
            .setView(composeView)
            .setCancelable(false)
            .create()
            .also { it.show() }
    }

    private fun dismissLoadingDialog() {
        // With no dialog shown, this only clears the field.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    internal fun setupPrefs() {
        // Everything is removed and re-added in a fixed order, so repeated calls never duplicate
        // rows. With a null screen, rows are built but attached nowhere.
        screen?.removeAll()

        addViewProfilePref()
        addAccountCategoryPref()
        addCommonPrefs()
        setupDebugPrefs()
        addLogoutCategoryPref()
    }

    private fun addLogoutCategoryPref() {
        val context = requireContext()
        val category = PreferenceCategory(context).apply {
            key = PREF_LOGOUT_CATEGORY
            isSingleLineTitle = true
            isIconSpaceReserved = false
        }
        // Each category is added to the screen before its children, so they join a group already
        // bound to the screen's preference manager.
        screen?.addPreference(category)

        // Sign-out only opens a confirmation dialog; the view model is called on the positive
        // answer.
        val signOutPref = Preference(context).apply {
            layoutResource = R.layout.custom_preference
            setTitle(R.string.logout)
            key = PREF_LOGOUT_CATEGORY_LOGOUT
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { showLogoutDialog() }
            }
        }

        category.addPreference(signOutPref)
    }

    private fun addAccountCategoryPref() {
        val context = requireContext()
        val category = PreferenceCategory(context).apply {
            key = PREF_ACCOUNT_CATEGORY
            setTitle(R.string.pref_account_settings_title)
        }

        val subscriptionPref = Preference(context).apply {
            key = PREF_KEY_ACCOUNT_SUBSCRIPTION
            // Read at build time. Because the list is rebuilt on each premium status value, the
            // title stays current: Subscription with a premium summary for subscribers, an upgrade
            // prompt for everyone else.
            if (viewModel.hasPremiumStream.value) {
                setTitle(R.string.subscription)
                setSummary(R.string.rj_premium)
            } else {
                setTitle(R.string.upgrade_to_rj_premium)
            }
            widgetLayoutResource = R.layout.custom_widget_preference
            onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    consume {
                        // Checked again at click time: subscribers go to subscription management,
                        // and everyone else goes to the paywall with SettingsUpSell as its source.
                        if (viewModel.hasPremiumStream.value)
                            viewModel.launchManageSubscription()
                        else PaywallActivity.launchPaywallActivity(
                            requireContext(),
                            PaywallSource.SettingsUpSell
                        )
                    }
                }
        }

        screen?.addPreference(category)
        category.addPreference(subscriptionPref)
    }

    private fun addViewProfilePref() {
        val userEmail = viewModel.userEmail

        // Null name parts become empty strings, so the concatenation never contains "null".
        val username = viewModel.username ?: ""
        val firstName = viewModel.userFirstName ?: ""
        val lastName = viewModel.userLastName ?: ""
        val fullName = (firstName + " " + lastName).trim()
        // The name falls back from username to full name to email. For example, a null username
        // with only a first name gives the first name plus a space, which trim reduces to the
        // first name; all three empty gives the email.
        val finalUsername = when {
            username.isNotEmpty() -> username
            fullName.isNotEmpty() -> fullName
            else -> userEmail
        }
        // Current image value at build time; a new value triggers a full rebuild through the
        // collector in onViewCreated.
        val userProfileImage = viewModel.userProfileImage.value

        val viewProfilePreference =
            ViewProfilePreference(finalUsername, userProfileImage, requireContext())

        viewProfilePreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            consume { viewModel.launchProfile() }
        }

        screen?.addPreference(viewProfilePreference)
    }

    private fun setupOptionsCategory() {
        val context = requireContext()
        val category = PreferenceCategory(context).apply {
            key = PREF_OPTIONS_CATEGORY
            setTitle(R.string.pref_options_title)
        }

        screen?.addPreference(category)

        // Playback and content quality come first in both branches and only ask the view model to
        // open their screens.
        val playbackPref = Preference(context).apply {
            widgetLayoutResource = R.layout.custom_widget_preference
            setTitle(R.string.pref_playback_title)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { viewModel.launchPlaybackSettings() }
            }
        }

        val contentQualityPref = Preference(context).apply {
            widgetLayoutResource = R.layout.custom_widget_preference
            setTitle(R.string.pref_content_quality_title)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { viewModel.launchContentQualitySettings() }
            }
        }

        // Both clear rows are built before the login branch because each branch adds them at a
        // different position.
        val clearSearchPref = Preference(context).apply {
            key = PREF_OPTION_CLEAR_SEARCH_CATEGORY
            setTitle(R.string.pref_clear_search_history_title)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { showClearSearchDialog() }
            }
        }

        val clearRecentlyPlayedPref = Preference(context).apply {
            key = PREF_OPTION_CLEAR_RECENTLY_CATEGORY
            setTitle(R.string.pref_clear_recently_played_title)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { showClearRecentlyDialog() }
            }
        }

        category.addPreference(playbackPref)
        category.addPreference(contentQualityPref)

        val sharedPrefs = preferenceManager.sharedPreferences
        // Logged in means the shared preferences hold any value under PREF_KEY_ACCOUNT_LOGIN.
        // Logged-in users get nine rows here; others get only playback, content quality and the
        // two clear rows.
        val loggedIn = sharedPrefs != null && sharedPrefs.contains(PREF_KEY_ACCOUNT_LOGIN)
        if (loggedIn) {
            val notificationsPref = Preference(context).apply {
                widgetLayoutResource = R.layout.custom_widget_preference
                setTitle(R.string.pref_notifications_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    consume { viewModel.launchNotificationSettings() }
                }
            }
            category.addPreference(notificationsPref)

            val appLauncherPref = Preference(context).apply {
                widgetLayoutResource = R.layout.custom_widget_preference
                setTitle(R.string.pref_app_launcher_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    consume { viewModel.launchAppLauncherSelector() }
                }
            }

            category.addPreference(appLauncherPref)

            val addFirstPref = SwitchPreferenceCompat(context).apply {
                key = PREF_OPTION_ADD_FIRST
                setTitle(R.string.pref_add_to_top_title)
                // Persisted under PREF_OPTION_ADD_FIRST; with no stored value yet, the switch
                // starts on.
                setDefaultValue(true)
            }
            category.addPreference(addFirstPref)

            category.addPreference(clearSearchPref)
            category.addPreference(clearRecentlyPlayedPref)

            val clearDownloadedPref = Preference(context).apply {
                // Removing downloaded music and clearing all of My Music each go through a confirm
                // dialog before the view model deletes anything.
                key = PREF_DELETE_SYNCED_CATEGORY
                setTitle(R.string.pref_delete_downloaded_music_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    consume { showRemoveSyncedMediaDialog() }
                }
            }
            category.addPreference(clearDownloadedPref)

            val clearMyMusicPref = Preference(context).apply {
                key = PREF_DELETE_ALL_MY_MUSIC_CATEGORY
                setTitle(R.string.pref_delete_all_my_music)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    consume { showClearAllMyMusicDialog() }
                }
            }
            category.addPreference(clearMyMusicPref)

        } else {
            category.addPreference(clearSearchPref)
            category.addPreference(clearRecentlyPlayedPref)
        }
    }

    /**
     * Help, advertising, terms and privacy rows each open their page through ChromeTabsUtil with
     * the context current at click time.
     */
    private fun setupMiscCategory() {
        val context = requireContext()
        val category = PreferenceCategory(context).apply {
            key = PREF_FEEDBACK_CATEGORY
            setTitle(R.string.pref_more_title)
        }
        screen?.addPreference(category)

        val helpSupportPref = Preference(context).apply {
            key = PREF_HELP_SUPPORT_CATEGORY
            setTitle(R.string.pref_help_support)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { ChromeTabsUtil.launchHelpAndSupport(requireContext()) }
            }
        }
        category.addPreference(helpSupportPref)

        val rjAdvertisingPref = Preference(context).apply {
            key = PREF_RJ_ADVERTISING_CATEGORY
            setTitle(R.string.advertise_on_rj)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { ChromeTabsUtil.launchAdvertiseOnRJ(requireContext()) }
            }
        }
        category.addPreference(rjAdvertisingPref)

        val termsPref = Preference(context).apply {
            key = PREF_TERMS_CATEGORY
            setTitle(R.string.pref_terms)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { ChromeTabsUtil.launchTerms(requireContext()) }
            }
        }
        category.addPreference(termsPref)

        val privacyPref = Preference(context).apply {
            key = PREF_PRIVACY_POLICY_CATEGORY
            setTitle(R.string.pref_privacy)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                consume { ChromeTabsUtil.launchPrivacyPolicy(requireContext()) }
            }
        }
        category.addPreference(privacyPref)

        val appVersionPref = Preference(context).apply {
            key = PREF_APP_VERSION_CATEGORY
            title = String.format(getString(R.string.settings_app_version), "11.17.1", 446)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Taps one to nine only count, and the tenth throws. Because the counter keeps
                // rising, taps after the tenth pass the check and return true.
                numTimesVersionClicked++
                if (numTimesVersionClicked == MIN_TIMES_CLICKED_FOR_CRASH) {
                    throw RuntimeException("Force crash!")
                }
                true
            }
        }
        category.addPreference(appVersionPref)
    }

    private fun setupSocialLinksCategory() {
        val socialLinks: List<SocialLink> = viewModel.socialLinks
        // The Follow category is added only when there is at least one link. Each row uses the
        // link's title as both key and label and opens the link parsed with Uri.parse.
        if (socialLinks.isNotEmpty()) {
            val context = requireContext()
            val category = PreferenceCategory(context).apply {
                key = PREF_FOLLOW_CATEGORY
                setTitle(R.string.pref_follow_us_title)
            }
            screen?.addPreference(category)
            for (link in socialLinks) {
                val preference = Preference(context).apply {
                    key = link.title
                    title = link.title
                    onPreferenceClickListener = Preference.OnPreferenceClickListener {
                        consume { ChromeTabsUtil.launchUri(requireContext(), Uri.parse(link.link)) }
                    }
                }
                category.addPreference(preference)
            }
        }
    }

    private fun addCommonPrefs() {
        // Called in this order so the Options, More and Follow sections appear in that sequence
        // between the account section and logout.
        setupOptionsCategory()
        setupMiscCategory()
        setupSocialLinksCategory()
    }

    private fun setupDebugPrefs() {
    }

    private fun showRemoveSyncedMediaDialog() {
        // Each confirm dialog runs its view model action only on the positive button; the negative
        // button has no listener and just closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_remove_downloaded_title)
            .setMessage(R.string.remove_downloaded_media_dialog_message)
            .setPositiveButton(R.string.remove) { _, _ -> viewModel.deleteSyncedMusic() }
            .setNegativeButton(android.R.string.cancel, null)
            .create().show()
    }

    private fun showClearSearchDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_clear_search_title)
            .setMessage(R.string.clear_search_history_dialog_message)
            .setPositiveButton(R.string.remove) { _, _ -> viewModel.clearSearchHistory() }
            .setNegativeButton(R.string.cancel, null)
            .create().show()
    }

    private fun showClearRecentlyDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.recently_played_dialog_message)
            .setTitle(R.string.dialog_remove_recently_title)
            .setPositiveButton(R.string.remove) { _, _ -> viewModel.deleteRecentlyPlayedMusic() }
            .setNegativeButton(android.R.string.cancel, null)
            .create().show()
    }

    private fun showLogoutDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.logout_dialog_message)
            .setPositiveButton(R.string.yes) { _, _ -> viewModel.onLogOutClicked() }
            .setNegativeButton(android.R.string.cancel, null)
            .create().show()
    }

    private fun showClearAllMyMusicDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_delete_my_music_title)
            .setMessage(R.string.clear_all_music_dialog_message)
            .setPositiveButton(R.string.remove) { _, _ -> viewModel.deleteAllMyMusic() }
            .setNegativeButton(R.string.cancel, null)
            .create().show()
    }

    companion object {

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }

        /**
         * Tap count on the version row at which the forced crash is thrown.
         */
        private const val MIN_TIMES_CLICKED_FOR_CRASH = 10

        /**
         * Public so other code can use these keys; setupOptionsCategory treats the presence of the
         * login key as logged in.
         */
        const val PREF_KEY_ACCOUNT_LOGIN = "pref_key_account_login"
        const val PREF_KEY_ACCOUNT_PASSWORD = "pref_key_account_password"
        const val PREF_KEY_ACCOUNT_SUBSCRIPTION = "pref_key_account_subscription"

        const val PREF_KEY_DID_FULL_UPDATE = "pref_key_did_full_update"
        const val PREF_OPTION_ADD_FIRST = "pref_option_category_add_first"

        private const val PREF_ACCOUNT_CATEGORY = "pref_account_category"
        private const val PREF_LOGOUT_CATEGORY = "pref_logout_category"
        private const val PREF_LOGOUT_CATEGORY_LOGOUT = "pref_logout_category_logout"
        private const val PREF_OPTIONS_CATEGORY = "pref_more_category"
        private const val PREF_FEEDBACK_CATEGORY = "pref_feedback_category"
        private const val PREF_FOLLOW_CATEGORY = "pref_follow_category"
        private const val PREF_APP_VERSION_CATEGORY = "pref_more_category_app_version"
        private const val PREF_DELETE_SYNCED_CATEGORY = "pref_sync_category_remove_sync"
        private const val PREF_DELETE_ALL_MY_MUSIC_CATEGORY =
            "pref_sync_category_remove_all_my_music"

        private const val PREF_HELP_SUPPORT_CATEGORY = "pref_more_help_support"
        private const val PREF_RJ_ADVERTISING_CATEGORY =
            "pref_rj_advertising_category_instagram"
        private const val PREF_TERMS_CATEGORY = "pref_more_category_terms"
        private const val PREF_PRIVACY_POLICY_CATEGORY = "pref_more_category_privacy"

        private const val PREF_OPTION_CLEAR_SEARCH_CATEGORY =
            "pref_option_category_clear_search"
        private const val PREF_OPTION_CLEAR_RECENTLY_CATEGORY =
            "pref_option_category_clear_recently"
        /**
         * Key of the root screen, used by onCreatePreferences to look up an existing screen.
         */
        private const val PREF_SCREEN = "pref_screen"

        private fun setupDebugPrefsCanDownloadNewMusic(
            settingsFragment: SettingsFragment, preference: Preference,
            newValue: Any?
        ): Boolean {
            settingsFragment.globalPreferencesRepository.canDownloadNewMusic =
                newValue as Boolean
            return true
        }

        private fun setupDebugPrefsCanAccessDownloads(
            settingsFragment: SettingsFragment, preference: Preference,
            newValue: Any?
        ): Boolean {
            settingsFragment.globalPreferencesRepository.canAccessDownloads = newValue as Boolean
            return true
        }

        private fun setupDebugPrefsSleep(preference: Preference, newValue: Any?): Boolean {
            val sleep = newValue as Boolean
            if (sleep) {
                Thread.sleep(6000)
            }
            return true
        }
    }
}
