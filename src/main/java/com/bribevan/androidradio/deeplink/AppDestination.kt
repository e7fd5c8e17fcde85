package com.bribevan.androidradio.deeplink

/** App-owned destinations that a deep link can open directly. */
enum class AppDestination {
    Home,
    Paywall,
    Settings,
    PlaybackSettings,
    EqualizerSettings
}
