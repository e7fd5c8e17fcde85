/*
 * Holds the label text and click action of one onboarding button.
 */
package com.bribevan.androidradio.onboarding

data class OnboardingButtonState(
    val text: String,
    val onClick: () -> Unit
)
