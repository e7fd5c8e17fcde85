package com.bribevan.androidradio.settings.ui.viewmodel

import com.bribevan.androidradio.billing.ui.model.PaywallSource

/** Opens [url] in a browser tab. */
data class OpenLink(val url: String) : SettingsEvent()

/** Opens the paywall, telling it which settings entry led there. */
data class LaunchPaywall(val source: PaywallSource) : SettingsEvent()

data object LaunchUserProfile : SettingsEvent()
data object LaunchManageSubscription : SettingsEvent()
data object LaunchPlaybackSettings : SettingsEvent()
data object LaunchContentQualitySettings : SettingsEvent()
data object LaunchNotificationSettings : SettingsEvent()
data object LaunchAppLauncherSelector : SettingsEvent()

/** The server and the device have both forgotten the session. */
data object LoggedOut : SettingsEvent()
