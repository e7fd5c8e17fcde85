/*
 * Lists the screens settings can open on; intent extras carry their names.
 */
package com.bribevan.androidradio.settings.ui.view

internal enum class SettingsDestination {
    Root,
    ManageSubscription,
    Playback,
    Equalizer,
}
