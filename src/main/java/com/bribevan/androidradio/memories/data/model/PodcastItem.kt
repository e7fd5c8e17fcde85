/*
 * Holds a title, subtitle and icon Uri for one podcast entry in parcelable form; unlike the slide
 * types, it does not extend Slide and has no audio.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PodcastItem(
        val podcastTitle: String,
        val podcastSubtitle: String,
        val icon: Uri
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(podcastTitle)
        dest.writeString(podcastSubtitle)
        dest.writeParcelable(icon, flags)
    }

    companion object CREATOR : Parcelable.Creator<PodcastItem> {
        /**
         * Reads back in the order they were written, two strings and then the Uri, and !! requires
         * each to be non-null.
         */
        override fun createFromParcel(parcel: Parcel): PodcastItem {
            return PodcastItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(PodcastItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PodcastItem>(size)
    }

}
