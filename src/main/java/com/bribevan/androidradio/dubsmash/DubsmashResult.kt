/*
 * Carries the recorded video and thumbnail URIs as a Parcelable so they can travel in a fragment's
 * argument bundle. writeToParcel and createFromParcel must keep the same order, video first and
 * then thumbnail.
 */
package com.bribevan.androidradio.dubsmash

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class DubsmashResult(
    val videoUri: Uri,
    val thumbnailUri: Uri
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DubsmashResult> = Creator()
    }

    class Creator : Parcelable.Creator<DubsmashResult> {
        /**
         * The !! throws NullPointerException if either slot in the parcel holds null.
         */
        override fun createFromParcel(source: Parcel): DubsmashResult = DubsmashResult(
            source.readParcelable(DubsmashResult::class.java.classLoader)!!,
            source.readParcelable(DubsmashResult::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<DubsmashResult?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoUri, flags)
        dest.writeParcelable(thumbnailUri, flags)
    }
}
