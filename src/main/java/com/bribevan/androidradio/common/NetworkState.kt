package com.bribevan.androidradio.common

/**
 * Sealed root of network states, so a when over it needs no else once every subclass is covered.
 */
sealed class NetworkState
