/*
 * Carries five display strings for an artist's stats as a Parcelable: writeToParcel flattens them
 * in a fixed sequence, and CREATOR reads them back in that same sequence to rebuild the object.
 */
package com.bribevan.androidradio.artist.ui.view

import android.os.Parcel
import android.os.Parcelable

internal data class ArtistStatsMetadata(
    val rank: String,
    val monthlyPlays: String,
    val allTimePlays: String,
    val followers: String,
    val artistName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel; reordering either side
     * silently swaps fields on restore.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rank)
        dest.writeString(monthlyPlays)
        dest.writeString(allTimePlays)
        dest.writeString(followers)
        dest.writeString(artistName)
    }

    companion object CREATOR : Parcelable.Creator<ArtistStatsMetadata> {
        /**
         * Each readString is asserted non-null, so a parcel carrying a null string throws
         * NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): ArtistStatsMetadata {
            return ArtistStatsMetadata(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ArtistStatsMetadata?> = arrayOfNulls(size)
    }
}
