/*
 * Carries a media id and its My Music flag across a Parcel, writing the id first and then the flag
 * as an int, 1 or 0.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class MyMusicMetadata(
    val mediaId: String,
    val isAddedToMyMusic: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyMusicMetadata> {
            // Reads the fields in the order writeToParcel wrote them; any nonzero int becomes
            // true, and a null id throws.
            override fun createFromParcel(parcel: Parcel) = MyMusicMetadata(
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<MyMusicMetadata>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeInt(if (isAddedToMyMusic) 1 else 0)
    }
}
