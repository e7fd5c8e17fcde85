package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * A data class representing a custom button in the "My Music" screen.
 *
 * This button provides an action that can either launch a specific URL
 * in a browser or trigger the paywall.
 *
 * @property buttonText The display text for the button.
 * @property action The specific action this button performs, represented by a [MyMusicAction] sealed interface.
 */
@Serializable
data class MyMusicButtonDTO(
    val buttonText: String,
    val action: MyMusicAction
) {
    /**
     * Represents the specific action that a [MyMusicButtonDTO] can perform.
     */
    @Serializable
    sealed interface MyMusicAction {
        /**
         * Action to open a given URL in a browser.
         *
         * @property link The URL to be opened.
         */
        @Serializable
        data class LaunchBrowser(val link: String) : MyMusicAction

        /**
         * Action to launch the paywall.
         */
        @Serializable
        data object LaunchPaywall : MyMusicAction
    }
}
