/*
 * A share menu action that carries the thumbnail, artwork, title, subtitle, share link and
 * background colors, and can be passed through an Android Parcel. writeToParcel writes the six
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order. A
 * change to either side must be mirrored in the other. Only thumbnail may be null.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bribevan.androidradio.common.models.BgColors

data class Share(
    val thumbnail: Uri?,
    val artwork: Uri,
    val title: String,
    val subtitle: String,
    val shareLink: String,
    val colors: BgColors
) : MenuAction(), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The field order here is the contract that createFromParcel relies on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(thumbnail, flags)
            writeParcelable(artwork, flags)
            writeString(title)
            writeString(subtitle)
            writeString(shareLink)
            writeParcelable(colors, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Share> = object : Parcelable.Creator<Share> {
            override fun createFromParcel(parcel: Parcel): Share {
                return parcel.run {
                    // The !! on every value but thumbnail throws NullPointerException if the
                    // parcel holds null there.
                    Share(
                        readParcelable<Uri>(Share::class.java.classLoader),
                        readParcelable<Uri>(Share::class.java.classLoader)!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readParcelable<BgColors>(Share::class.java.classLoader)!!
                    )
                }
            }

            override fun newArray(size: Int): Array<Share?> {
                return arrayOfNulls(size)
            }
        }
    }
}
