/*
 * Carries the video Uri to share as a Parcelable option result, with the same single-field layout
 * as DownloadStory.
 */
package com.bribevan.androidradio.stories.ui.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ShareToInstagram(
    val video: Uri,
) : MyStoryOptions() {
    companion object CREATOR : Parcelable.Creator<ShareToInstagram> {
        override fun createFromParcel(parcel: Parcel): ShareToInstagram {
            return ShareToInstagram(parcel.readParcelable(ShareToInstagram::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<ShareToInstagram?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must stay in step with createFromParcel: one Parcelable is written here and one is read
     * there, nothing else.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(video, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
