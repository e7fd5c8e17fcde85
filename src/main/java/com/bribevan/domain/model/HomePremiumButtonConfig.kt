package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * Configuration for the premium button on the home screen.
 *
 * [action] — what the button does when tapped.
 * [buttonText] — optional button label.
 * [backgroundColorHex] — optional background color as a hex string.
 */
@Serializable
data class HomePremiumButtonConfig(
    val action: Action,
    val buttonText: String? = null,
    val backgroundColorHex: String? = null,
) {
    @Serializable
    sealed interface Action {
        /** Open the paywall screen. */
        @Serializable
        data object LaunchPaywall : Action

        /** Open [link] in a browser. */
        @Serializable
        data class LaunchBrowser(val link: String) : Action
    }
}
