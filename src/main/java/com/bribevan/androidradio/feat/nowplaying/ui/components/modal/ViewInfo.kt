/*
 * Singleton view-info menu action made Parcelable; unmarshalling hands back the same object.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcel
import android.os.Parcelable

object ViewInfo : MenuAction() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A marker int that createFromParcel reads and discards, keeping the write and the read
        // aligned.
        dest.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<ViewInfo> = Creator()

    class Creator : Parcelable.Creator<ViewInfo> {
        override fun createFromParcel(parcel: Parcel): ViewInfo {
            parcel.readInt()
            return ViewInfo
        }

        override fun newArray(size: Int): Array<ViewInfo?> = arrayOfNulls(size)
    }
}
