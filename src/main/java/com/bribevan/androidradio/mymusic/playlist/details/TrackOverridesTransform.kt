/*
 * Pairs the sync and My Music override maps, unchanged, into one TrackOverrides value.
 */
package com.bribevan.androidradio.mymusic.playlist.details

internal object TrackOverridesTransform {
    suspend operator fun invoke(sync: Map<String, Boolean>, myMusic: Map<String, Boolean>): TrackOverrides {
        return TrackOverrides(sync = sync, myMusic = myMusic)
    }
}
