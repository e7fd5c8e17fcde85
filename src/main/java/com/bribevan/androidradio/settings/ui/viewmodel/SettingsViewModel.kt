/*
 * Backs the settings screen by holding one SettingsUiState in a state flow and turning each
 * SettingsIntent into a state change, a repository or use-case call, or a one-shot event sent
 * through sendEvent. Destructive actions take two steps: a Clicked intent puts a confirmation
 * dialog into the state, and the matching Confirmed intent clears the dialog and then runs the
 * action. Longer work runs in viewModelScope and shows itself through actionInProgress while it
 * runs. Collectors started in init keep premium status and the profile image current. Debug
 * settings are re-read from DebugLogging after each change that concerns them.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.logger.SendDebugLogs
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.logging.DebugLogging
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.Logout
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * SideEffect is implemented by delegation to a new ChannelSideEffect instance, which supplies the
 * sendEvent calls used for navigation and message events.
 */
class SettingsViewModel(
    private val rjRepository: RJRepository,
    private val myMusicRepository: MyMusicRepository,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val prefManager: PreferenceSettingsManager,
    private val searchUseCase: SearchUseCase,
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
    private val logout: Logout,
    private val sendDebugLogs: SendDebugLogs,
    private val debugLogging: DebugLogging,
) : ViewModel(), SideEffect<SettingsEvent> by ChannelSideEffect() {

    /**
     * The first state is built synchronously from preference snapshots during construction.
     * hasPremium takes the flow's current value and is then kept in step by the collector in init.
     * A null actionInProgress and a null dialogState mean nothing is running and no dialog is
     * open.
     */
    private val _uiState = MutableStateFlow(
        SettingsUiState(
            profileName = profileName(),
            profileImageUrl = prefManager.userProfileImage,
            hasPremium = prefManager.hasRJPremium.value,
            isLoggedIn = prefManager.isLoggedIn,
            socialLinks = prefManager.socialLinks.toImmutableList(),
            debug = debugSettings(),
            actionInProgress = null,
            dialogState = null,
        ),
    )
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Counts taps on the version row and is held only in memory by this instance.
     */
    private var versionTapCount = 0

    init {
        // A full music update is requested only while preferences report that none has completed.
        if (!prefManager.didFullUpdate) {
            myMusicRepository.update(true)
        }
        // Both collectors run for the lifetime of viewModelScope and end when the ViewModel is
        // cleared.
        viewModelScope.launch {
            prefManager.hasRJPremium.collect { premium ->
                _uiState.update { it.copy(hasPremium = premium) }
            }
        }
        viewModelScope.launch {
            prefManager.getProfileImageWithUpdates().collect { imageUrl ->
                _uiState.update { it.copy(profileImageUrl = imageUrl) }
            }
        }
    }

    fun onIntent(intent: SettingsIntent) {
        when (intent) {
            SettingsIntent.ProfileClicked -> sendEvent(LaunchUserProfile)
            SettingsIntent.SubscriptionClicked -> onSubscriptionClicked()
            SettingsIntent.PlaybackClicked -> sendEvent(LaunchPlaybackSettings)
            SettingsIntent.ContentQualityClicked -> sendEvent(LaunchContentQualitySettings)
            SettingsIntent.NotificationsClicked -> sendEvent(LaunchNotificationSettings)
            SettingsIntent.AppIconClicked -> sendEvent(LaunchAppLauncherSelector)
            SettingsIntent.ClearSearchHistoryClicked -> showDialog(SettingsDialog.ConfirmClearSearchHistory)
            // The confirmation dialog closes first, and only then is the history cleared.
            SettingsIntent.ClearSearchHistoryConfirmed -> {
                dismissDialog()
                searchUseCase.clearSearchHistory()
            }

            SettingsIntent.ClearRecentlyPlayedClicked -> showDialog(SettingsDialog.ConfirmClearRecentlyPlayed)
            SettingsIntent.ClearRecentlyPlayedConfirmed -> {
                dismissDialog()
                clearRecentlyPlayed()
            }

            SettingsIntent.DeleteDownloadsClicked -> showDialog(SettingsDialog.ConfirmDeleteDownloads)
            SettingsIntent.DeleteDownloadsConfirmed -> {
                dismissDialog()
                syncedMusicRepository.deleteAll()
            }

            SettingsIntent.LogoutClicked -> showDialog(SettingsDialog.ConfirmLogout)
            SettingsIntent.LogoutConfirmed -> {
                dismissDialog()
                logOut()
            }

            // These rows open fixed pages by sending an OpenLink event, and the screen carries out
            // the navigation.
            SettingsIntent.HelpAndSupportClicked -> sendEvent(OpenLink("https://help.musicapp.example"))
            SettingsIntent.AdvertiseClicked -> sendEvent(OpenLink("https://ads.musicapp.example"))
            SettingsIntent.TermsClicked -> sendEvent(OpenLink("https://www.musicapp.example/terms"))
            SettingsIntent.PrivacyPolicyClicked -> sendEvent(OpenLink("https://www.musicapp.example/privacy"))
            SettingsIntent.VersionClicked -> onVersionClicked()
            is SettingsIntent.SocialLinkClicked -> sendEvent(OpenLink(intent.link))

            is SettingsIntent.FileLoggingChanged -> {
                // The toggle writes straight to DebugLogging, and the refresh rebuilds the debug
                // part of the state from what DebugLogging now reports.
                debugLogging.isFileLoggingEnabled = intent.enabled
                refreshDebugSettings()
            }

            SettingsIntent.SendDebugLogsClicked -> uploadDebugLogs()
            // Throws from onIntent itself, on whatever thread dispatched the intent.
            SettingsIntent.ForceCrashClicked -> throw RuntimeException("Force crash from Debug settings")
            is SettingsIntent.AllowNewDownloadsChanged -> {
                prefManager.canDownloadNewMusic = intent.enabled
                refreshDebugSettings()
            }

            is SettingsIntent.CanAccessDownloadsChanged -> {
                prefManager.canAccessDownloads = intent.enabled
                refreshDebugSettings()
            }

            // Blocks the calling thread for 6,000 ms.
            SettingsIntent.ForceAnrClicked -> Thread.sleep(THREAD_SLEEP_MS_FOR_ANR_TRIGGER)
        }
    }

    /**
     * Falls back from username to profileName to userEmail, and null and empty both count as
     * missing. For example, username "" with a null profileName returns the email, and if all
     * three are missing the result is "".
     */
    private fun profileName(): String {
        var profileName = prefManager.username ?: ""
        if (profileName.isEmpty()) {
            profileName = prefManager.profileName ?: ""
        }
        if (profileName.isEmpty()) {
            profileName = prefManager.userEmail ?: ""
        }
        return profileName
    }

    /**
     * Returns null while the debug section is hidden, so the state then carries no debug settings
     * at all.
     */
    private fun debugSettings(): DebugSettings? {
        if (!debugLogging.isDebugSettingsVisible) return null
        return DebugSettings(fileLoggingEnabled = debugLogging.isFileLoggingEnabled)
    }

    private fun refreshDebugSettings() {
        _uiState.update { it.copy(debug = debugSettings()) }
    }

    /**
     * Ten taps take the count from 1 to 10, and on the tenth it resets to 0 and flips visibility.
     * The twentieth tap flips it back.
     */
    private fun onVersionClicked() {
        versionTapCount++
        if (versionTapCount == VERSION_TAPS_TO_TOGGLE_DEBUG_SETTINGS) {
            versionTapCount = 0
            debugLogging.isDebugSettingsVisible = !debugLogging.isDebugSettingsVisible
            refreshDebugSettings()
        }
    }

    private fun onSubscriptionClicked() {
        // Reads hasPremium from the current state, which the init collector keeps in step with the
        // preference flow.
        if (_uiState.value.hasPremium) {
            sendEvent(LaunchManageSubscription)
        } else {
            sendEvent(LaunchPaywall(PaywallSource.SettingsUpSell))
        }
    }

    private fun showDialog(dialog: SettingsDialog) {
        // The dialog's onDismiss calls back into dismissDialog, so closing it from the UI clears
        // dialogState the same way a confirmation does.
        _uiState.update { it.copy(dialogState = DialogState(dialog = dialog, onDismiss = { dismissDialog() })) }
    }

    private fun dismissDialog() {
        _uiState.update { it.copy(dialogState = null) }
    }

    private fun logOut() {
        viewModelScope.launch {
            // SigningOut is set before the repository call. On Error it is cleared, while on
            // Success it stays set as the local logout runs and LoggedOut is sent.
            _uiState.update { it.copy(actionInProgress = SettingsActionInProgressState.SigningOut) }
            when (rjRepository.logout()) {
                is APIResult.Error -> _uiState.update { it.copy(actionInProgress = null) }
                is APIResult.Success -> {
                    logout()
                    sendEvent(LoggedOut)
                }
            }
        }
    }

    private fun clearRecentlyPlayed() {
        viewModelScope.launch {
            // The flag stays set until deleteAll returns, then it is cleared in the same
            // coroutine.
            _uiState.update { it.copy(actionInProgress = SettingsActionInProgressState.ClearingRecentlyPlayed) }
            recentlyPlayedLocalDataStore.deleteAll()
            _uiState.update { it.copy(actionInProgress = null) }
        }
    }

    private fun uploadDebugLogs() {
        // Does nothing while any action is in progress, including sign-out or clearing recently
        // played.
        if (_uiState.value.actionInProgress != null) return
        viewModelScope.launch {
            _uiState.update { it.copy(actionInProgress = SettingsActionInProgressState.SendingDebugLogs) }
            // The finally block clears the flag even if sendDebugLogs throws. In that case the
            // exception carries on past this point and no message is sent.
            val result = try {
                sendDebugLogs()
            } finally {
                _uiState.update { it.copy(actionInProgress = null) }
            }

            // Each of the three results maps to a string resource that reaches the screen through
            // a ShowSettingsMessage event.
            val messageRes = when (result) {
                SendDebugLogs.Result.Success -> R.string.settings_debug_logs_sent
                SendDebugLogs.Result.NoLogs -> R.string.settings_debug_logs_empty
                SendDebugLogs.Result.Failure -> R.string.settings_debug_logs_send_failed
            }
            sendEvent(ShowSettingsMessage(messageRes))
        }
    }

    private companion object {
        /**
         * Number of consecutive version taps that toggles the debug section.
         */
        const val VERSION_TAPS_TO_TOGGLE_DEBUG_SETTINGS = 10
        // Blocks the calling thread long enough to trigger an ANR.
        const val THREAD_SLEEP_MS_FOR_ANR_TRIGGER = 6_000L
    }
}
