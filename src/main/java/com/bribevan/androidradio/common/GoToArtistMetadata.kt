/*
 * Carries an artist name through a Parcel, such as in Intent extras or Bundles. writeToParcel and
 * createFromParcel write and read that single string in the same order.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class GoToArtistMetadata(val artistName: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(artistName)
    }

    companion object CREATOR : Parcelable.Creator<GoToArtistMetadata> {
        override fun createFromParcel(parcel: Parcel): GoToArtistMetadata {
            // The !! throws if the parcel holds a null string at this position.
            return GoToArtistMetadata(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GoToArtistMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
