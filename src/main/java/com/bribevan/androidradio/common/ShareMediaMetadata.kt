/*
 * Makes a share link Parcelable by writing it as one string, which the CREATOR companion reads
 * back into a new instance.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class ShareMediaMetadata(
    val shareLink: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareLink)
    }

    override fun describeContents(): Int {
        // Zero flags that no file descriptors are held.
        return 0
    }

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<ShareMediaMetadata> {
        override fun createFromParcel(parcel: Parcel): ShareMediaMetadata {
            // Reads the one string writeToParcel wrote; the !! throws if null comes back.
            return ShareMediaMetadata(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShareMediaMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
