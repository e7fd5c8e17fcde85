/*
 * Carries a chosen location's id, city and country code through a Parcel. writeToParcel and
 * createFromParcel must keep the same field order: the Int, then the two strings.
 */
package com.bribevan.androidradio.event.ui.location

import android.os.Parcel
import android.os.Parcelable

data class SelectedLocation(val id: Int, val cityName: String, val countryCode: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(cityName)
        dest.writeString(countryCode)
    }

    companion object CREATOR : Parcelable.Creator<SelectedLocation> {
        override fun createFromParcel(parcel: Parcel): SelectedLocation {
            // Throws if either string reads back as null.
            return SelectedLocation(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SelectedLocation?> {
            return arrayOfNulls(size)
        }
    }
}
