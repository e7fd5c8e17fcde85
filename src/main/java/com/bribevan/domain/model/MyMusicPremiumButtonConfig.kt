/*
 * Serializable settings for a premium button: its text, an action that opens the paywall or a
 * browser link, and an optional icon, background hex color and Farsi flag.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class MyMusicPremiumButtonConfig(
    val buttonText: String,
    val action: Action,
    val icon: ButtonIcon? = null,
    val backgroundColorHex: String? = null,
    val isFarsi: Boolean = false,
) {
    /**
     * Being sealed lets kotlinx.serialization encode which action subtype is used.
     */
    @Serializable sealed interface Action {
        @Serializable data object LaunchPaywall : Action
        @Serializable data class LaunchBrowser(val link: String) : Action
    }

    enum class ButtonIcon {
        Stars,
    }
}
