/*
 * Holds a title, a subtitle and an icon Uri for a media item, and can be stored in and rebuilt
 * from an Android Parcel.
 */
package com.bribevan.androidradio.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class MenuMediaInfoMetadata(
    val title: String,
    val subtitle: String,
    val iconUri: Uri
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The write order (title, subtitle, icon) must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeParcelable(iconUri, flags)
    }

    companion object CREATOR : Parcelable.Creator<MenuMediaInfoMetadata>{
        override fun createFromParcel(parcel: Parcel): MenuMediaInfoMetadata {
            // The !! throws if the parcel holds a null here, since none of the fields can be null.
            val title = parcel.readString()!!
            val subtitle = parcel.readString()!!
            val iconUri = parcel.readParcelable<Uri>(MenuMediaInfoMetadata::class.java.classLoader)!!
            return MenuMediaInfoMetadata(title, subtitle, iconUri)
        }

        override fun newArray(size: Int): Array<out MenuMediaInfoMetadata?> {
            return arrayOfNulls(size)
        }
    }

}
