/*
 * Holds a favourite-song slide (circle colour, icon, title, artist and song names, plus the audio,
 * seek and background values overridden from Slide) and moves it through an Android Parcel.
 * writeToParcel fixes the field order, and the nested Creator, exposed as the static CREATOR
 * field, reads the same eight values back in that order.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FavoriteSong(
    val circleColor: Int,
    val icon: Uri,
    val title: String,
    val artistName: String,
    val songName: String,
    override val audio: Uri,
    override val seek: Int,
    override val slideBgColor: Int
) : Slide(), Parcelable
{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(circleColor)
        parcel.writeParcelable(icon, flags)
        parcel.writeString(title)
        parcel.writeString(artistName)
        parcel.writeString(songName)
        parcel.writeParcelable(audio, flags)
        parcel.writeInt(seek)
        parcel.writeInt(slideBgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FavoriteSong> {
        /**
         * Each readString or readParcelable result is asserted non-null, so a parcel holding a
         * null in any of those places throws a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): FavoriteSong {
            return FavoriteSong(
                parcel.readInt(),
                parcel.readParcelable<Uri>(FavoriteSong::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<Uri>(FavoriteSong::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FavoriteSong?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteSong> = Creator()
    }
}
