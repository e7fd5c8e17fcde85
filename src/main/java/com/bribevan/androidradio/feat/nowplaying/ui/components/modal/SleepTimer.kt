/*
 * Singleton sleep-timer menu action made Parcelable; unmarshalling returns the same object instead
 * of building a new instance.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcel
import android.os.Parcelable

object SleepTimer : MenuAction() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A marker int that createFromParcel reads and discards, keeping what is written and what
        // is read the same size.
        dest.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<SleepTimer> = Creator()

    class Creator : Parcelable.Creator<SleepTimer> {
        override fun createFromParcel(parcel: Parcel): SleepTimer {
            parcel.readInt()
            return SleepTimer
        }

        override fun newArray(size: Int): Array<SleepTimer?> = arrayOfNulls(size)
    }
}
