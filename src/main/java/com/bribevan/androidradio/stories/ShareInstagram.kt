/*
 * Share-menu action carrying a video Uri, written to a Parcel by hand; writeToParcel and Creator
 * must stay in step, one Uri each way.
 */
package com.bribevan.androidradio.stories

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ShareInstagram(val videoUri: Uri) : StoryShareMenuAction(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoUri, flags)
    }

    class Creator : Parcelable.Creator<ShareInstagram> {
        /**
         * The !! throws if the parcel held a null Uri.
         */
        override fun createFromParcel(parcel: Parcel) = ShareInstagram(parcel.readParcelable(ShareInstagram::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<ShareInstagram>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInstagram> = Creator()
    }
}
