/*
 * One-shot event telling the host to start a mix from the chosen artist ids.
 */
package com.bribevan.androidradio.makemix

sealed interface MakeMixArtistsSideEffect {
    data class StartMix(val artistIds: List<String>) : MakeMixArtistsSideEffect
}
