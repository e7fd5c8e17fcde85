/*
 * Holds a player's play-when-ready flag, window index and position as a Parcelable value that can
 * be written to a Parcel and rebuilt from it.
 */
package com.bribevan.androidradio.util

import android.os.Parcel
import android.os.Parcelable

data class ExoPlayerState(
        val playWhenReady: Boolean = false,
        val currentWindow: Int = -1,
        val playbackPosition: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, and any nonzero Int reads back as true.
        dest.writeInt(if (playWhenReady) 1 else 0)
        dest.writeInt(currentWindow)
        dest.writeLong(playbackPosition)
    }

    companion object CREATOR : Parcelable.Creator<ExoPlayerState> {
        /**
         * Fields are read in the order writeToParcel wrote them.
         */
        override fun createFromParcel(source: Parcel) = ExoPlayerState(
                source.readInt() != 0,
                source.readInt(),
                source.readLong(),
        )

        override fun newArray(size: Int) = arrayOfNulls<ExoPlayerState>(size)
    }
}
