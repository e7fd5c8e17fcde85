/*
 * Defines the closed set of user actions that the settings screen can raise. Because the interface
 * is sealed, a when over an intent can cover every case without an else branch. Actions that carry
 * no data are singleton data objects, while toggles and links are data classes that hold their
 * value.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

sealed interface SettingsIntent {
    data object ProfileClicked : SettingsIntent
    data object SubscriptionClicked : SettingsIntent

    // General
    data object AppIconClicked : SettingsIntent
    data object PlaybackClicked : SettingsIntent
    data object ContentQualityClicked : SettingsIntent
    data object NotificationsClicked : SettingsIntent

    /**
     * The Boolean carries the toggle's new state rather than a request to flip it.
     */
    data class CanAccessDownloadsChanged(val enabled: Boolean) : SettingsIntent
    data class AllowNewDownloadsChanged(val enabled: Boolean) : SettingsIntent
    data object DeleteDownloadsClicked : SettingsIntent
    /**
     * This is a separate intent from DeleteDownloadsClicked, so the click and its confirmation
     * arrive as two distinct actions.
     */
    data object DeleteDownloadsConfirmed : SettingsIntent

    data object ClearSearchHistoryClicked : SettingsIntent
    data object ClearSearchHistoryConfirmed : SettingsIntent
    data object ClearRecentlyPlayedClicked : SettingsIntent
    data object ClearRecentlyPlayedConfirmed : SettingsIntent

    // Support
    data class FileLoggingChanged(val enabled: Boolean) : SettingsIntent

    data object VersionClicked : SettingsIntent

    // Dev
    data object SendDebugLogsClicked : SettingsIntent
    data object ForceCrashClicked : SettingsIntent
    data object ForceAnrClicked : SettingsIntent

    // Help & Support
    data object HelpAndSupportClicked : SettingsIntent
    /**
     * Data class equality makes two clicks on the same link string compare equal.
     */
    data class SocialLinkClicked(val link: String) : SettingsIntent

    // About
    data object TermsClicked : SettingsIntent
    data object PrivacyPolicyClicked : SettingsIntent
    data object AdvertiseClicked : SettingsIntent

    // Account
    data object LogoutClicked : SettingsIntent
    data object LogoutConfirmed : SettingsIntent
}
