/*
 * Carries a share image's Uri, three colour ints and a title, with Parcelable written by hand.
 * writeToParcel and createFromParcel must keep the same field order: Uri, the three ints, then the
 * string.
 */
package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Params(
    val shareImg: Uri,
    val shareImageBgColor: Int,
    val shareImageButtonColor: Int,
    val shareImageButtonBorderColor: Int,
    val shareImageTitle: String,
) : Parcelable {
    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(shareImg, flags)
        dest.writeInt(shareImageBgColor)
        dest.writeInt(shareImageButtonColor)
        dest.writeInt(shareImageButtonBorderColor)
        dest.writeString(shareImageTitle)
    }

    companion object CREATOR : Parcelable.Creator<Params> {
        /**
         * The `!!` calls throw NullPointerException if the Uri or the title reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = Params(
            parcel.readParcelable(Params::class.java.classLoader)!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<Params>(size)
    }
}
