/*
 * Carries an artist's icon Uri and name across an Android Parcel. writeToParcel writes the icon
 * and then the name. The nested Creator, published through the static CREATOR field, rebuilds the
 * item by reading them back in that same order.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ArtistItem(
    val icon: Uri,
    val artistName: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(icon, flags)
        parcel.writeString(artistName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ArtistItem> {
        /**
         * A null icon or name in the parcel makes the !! throw a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ArtistItem {
            return ArtistItem(
                parcel.readParcelable<Uri>(ArtistItem::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ArtistItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArtistItem> = Creator()
    }
}
