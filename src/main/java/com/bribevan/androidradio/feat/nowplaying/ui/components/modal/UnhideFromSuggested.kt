/*
 * Menu action carrying the media id to unhide, written as a single string and read back by
 * Creator.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcel
import android.os.Parcelable

data class UnhideFromSuggested(val mediaId: String) : MenuAction() {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UnhideFromSuggested> = Creator()
    }

    class Creator : Parcelable.Creator<UnhideFromSuggested> {
        override fun createFromParcel(parcel: Parcel): UnhideFromSuggested {
            // Throws NullPointerException if the parcel holds a null string at this position,
            // which must match what writeToParcel wrote.
            return UnhideFromSuggested(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UnhideFromSuggested?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaId)
    }
}
