/*
 * Holds the content of a share menu action (images, text, link, colors and optional tracking) as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and Creator reads them back in
 * that same order, so adding or reordering a field means changing both together.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.share.ShareTrackingInfo

data class Share(
    val thumbnail: Uri?,
    val artwork: Uri,
    val title: String,
    val subtitle: String,
    val shareLink: String,
    val colors: BgColors,
    val tracking: ShareTrackingInfo?,
) : MenuAction() {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Share> = Creator()
    }

    class Creator : Parcelable.Creator<Share> {
        override fun createFromParcel(parcel: Parcel): Share {
            return Share(
                thumbnail = parcel.readParcelable(Share::class.java.classLoader),
                artwork = parcel.readParcelable(Share::class.java.classLoader)!!,
                title = parcel.readString()!!,
                subtitle = parcel.readString()!!,
                shareLink = parcel.readString()!!,
                colors = BgColors.CREATOR.createFromParcel(parcel),
                tracking = parcel.readParcelable(Share::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Share?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(thumbnail, flags)
        dest.writeParcelable(artwork, flags)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(shareLink)
        // Written inline with no class header, so it is read back through BgColors.CREATOR rather
        // than readParcelable.
        colors.writeToParcel(dest, flags)
        dest.writeParcelable(tracking, flags)
    }
}
