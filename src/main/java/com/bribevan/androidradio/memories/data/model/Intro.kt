/*
 * Holds a circle color, three title lines and the Slide playback fields for one slide, and parcels
 * them as a flat sequence of values.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Intro(
    val circleColor: Int,
    val title1: String,
    val title2: String,
    val title3: String,
    override val audio: Uri,
    override val seek: Int,
    override val slideBgColor: Int
) : Slide() {

    override fun describeContents() = 0

    /**
     * Seven values are written in constructor order; createFromParcel reads them back by position,
     * so the two lists must always change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(circleColor)
        dest.writeString(title1)
        dest.writeString(title2)
        dest.writeString(title3)
        dest.writeParcelable(audio, flags)
        dest.writeInt(seek)
        dest.writeInt(slideBgColor)
    }

    companion object CREATOR : Parcelable.Creator<Intro> {
        /**
         * with(parcel) lets each read run on the parcel; a null string or Uri fails the !! checks
         * and throws.
         */
        override fun createFromParcel(parcel: Parcel) =
                with(parcel) {
                    Intro(
                            readInt(),
                            readString()!!,
                            readString()!!,
                            readString()!!,
                            readParcelable(Intro::class.java.classLoader)!!,
                            readInt(),
                            readInt()
                    )
                }

        override fun newArray(size: Int) = arrayOfNulls<Intro>(size)
    }

}
