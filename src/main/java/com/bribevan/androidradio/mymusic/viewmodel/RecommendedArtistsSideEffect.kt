/*
 * One-time events of the recommended artists screen; Saved carries no data.
 */
package com.bribevan.androidradio.mymusic.viewmodel

sealed interface RecommendedArtistsSideEffect {
    data object Saved : RecommendedArtistsSideEffect
}
