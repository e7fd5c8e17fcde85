/*
 * Sealed actions a premium call-to-action triggers: show paywall or open link.
 */
package com.bribevan.androidradio.main.mymusic

sealed interface PremiumCtaAction {
    data object LaunchPaywall : PremiumCtaAction
    data class LaunchLink(
        val link: String
    ) : PremiumCtaAction
}
