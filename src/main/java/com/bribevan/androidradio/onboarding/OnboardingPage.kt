/*
 * Lists the onboarding steps as a closed set; the two permission steps carry whether a request was
 * made before and the callbacks a screen calls on skip, grant or denial.
 */
package com.bribevan.androidradio.onboarding

sealed class OnboardingPage {

    object RecommendedArtists : OnboardingPage()

    data class LocationPermissions(
        val haveRequestedBefore: Boolean,
        val onSkip: () -> Unit,
        val onGranted: () -> Unit,
        val onDenied: () -> Unit
    ) : OnboardingPage()

    data class PushNotifications(
        val haveRequestedBefore: Boolean,
        val onSkip: () -> Unit,
        val onGranted: () -> Unit,
        val onDenied: () -> Unit
    ) : OnboardingPage()

    object SubscribePremium : OnboardingPage()

    object FinishedOnboarding : OnboardingPage()
}
