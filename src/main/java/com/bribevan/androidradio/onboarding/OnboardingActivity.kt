package com.bribevan.androidradio.onboarding

/**
 * Private, so only code in this file can read it.
 */
private const val MIN_RECOMMENDED_ARTISTS = 3
