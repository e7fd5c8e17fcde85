/*
 * Lists settings destinations as serializable singleton objects under one sealed interface, so
 * each can be encoded by kotlinx.serialization and matched exhaustively.
 */
package com.bribevan.androidradio.settings.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Sealed, so a when covering all seven objects needs no else branch.
 */
sealed interface SettingsNavDestination {
    @Serializable
    data object List : SettingsNavDestination
    @Serializable
    data object ManageSubscription : SettingsNavDestination
    @Serializable
    data object AppIcon : SettingsNavDestination
    @Serializable
    data object ContentQuality : SettingsNavDestination
    @Serializable
    data object Playback : SettingsNavDestination
    @Serializable
    data object Equalizer : SettingsNavDestination
    @Serializable
    data object Notifications : SettingsNavDestination
}
