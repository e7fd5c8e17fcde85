/*
 * Carries a story video Uri as a Parcelable option result, writing the single Uri field and
 * reading it back through the companion CREATOR.
 */
package com.bribevan.androidradio.stories.ui.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class DownloadStory(
    val video: Uri,
) : MyStoryOptions() {
    companion object CREATOR : Parcelable.Creator<DownloadStory> {
        override fun createFromParcel(parcel: Parcel): DownloadStory {
            // Reads back the one field writeToParcel wrote; the !! throws if the parcel holds null
            // there.
            return DownloadStory(parcel.readParcelable(DownloadStory::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<DownloadStory?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(video, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
