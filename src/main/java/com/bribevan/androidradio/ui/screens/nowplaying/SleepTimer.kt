/*
 * A sleep-timer menu action as a stateless singleton that still implements Parcelable. Its parcel
 * form is a single int that is written and then discarded on reading.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import android.os.Parcel
import android.os.Parcelable

object SleepTimer : MenuAction(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // createFromParcel reads this int and discards it, so both sides must change together
            // or later reads from a shared parcel shift.
            writeInt(1)
        }
    }

    @JvmField
    val CREATOR: Parcelable.Creator<SleepTimer> = object : Parcelable.Creator<SleepTimer> {
        override fun createFromParcel(parcel: Parcel): SleepTimer {
            return parcel.let {
                it.readInt()
                // Always returns the same singleton, so unparceling never makes a second instance.
                SleepTimer
            }
        }

        override fun newArray(size: Int): Array<SleepTimer?> {
            return arrayOfNulls(size)
        }
    }
}
