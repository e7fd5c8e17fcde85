/*
 * Carries a podcast show perm link through a Parcel. writeToParcel and createFromParcel write and
 * read that single string in the same order.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class GoToShowMetadata(val podcastShowPermLink: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(podcastShowPermLink)
    }

    companion object CREATOR : Parcelable.Creator<GoToShowMetadata> {
        override fun createFromParcel(parcel: Parcel): GoToShowMetadata {
            // The !! throws if the parcel holds a null string at this position.
            return GoToShowMetadata(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GoToShowMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
