/*
 * Bundles a button label, artists and preselected artist ids into one Parcelable argument.
 */
package com.bribevan.androidradio.makemix

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MakeMixArtistsArgs(
    val buttonText: String,
    val artists: List<Artist>,
    val selectedArtistIds: List<String>,
) : Parcelable {
    @Parcelize
    data class Artist(
        val id: String,
        val name: String,
        val photoUrl: String,
    ) : Parcelable
}
