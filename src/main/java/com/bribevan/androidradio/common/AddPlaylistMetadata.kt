/*
 * Lets one media id travel in a Parcel: writeToParcel writes it as a single string, and the
 * Creator reads that string back.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable holder for a single media id.
 */
data class AddPlaylistMetadata(val mediaId: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaId)
    }

    class Creator : Parcelable.Creator<AddPlaylistMetadata> {
        /**
         * The !! throws if the parcel's next string is null.
         */
        override fun createFromParcel(parcel: Parcel) = AddPlaylistMetadata(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<AddPlaylistMetadata?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddPlaylistMetadata> = Creator()
    }
}
