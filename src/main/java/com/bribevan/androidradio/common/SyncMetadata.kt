/*
 * Parcelable pair of a media id and a synced flag; createFromParcel reads them back in the order
 * writeToParcel wrote them.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class SyncMetadata(val mediaId: String, val isSynced: Boolean): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeInt(if(isSynced) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<SyncMetadata> {
        override fun createFromParcel(parcel: Parcel): SyncMetadata {
            // mediaId must not be null, so the !! throws if a null string is stored at that
            // position.
            return SyncMetadata(mediaId = parcel.readString()!!, isSynced = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SyncMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
