/*
 * Lists flow types; only NewSignUp adds the recommended-artists page.
 */
package com.bribevan.androidradio.onboarding

enum class OnboardingFlowType { NewSignUp, ExistingUser }
