package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the top songs slide: the artist line, the song title line and the artwork. TopSongs
 * writes each item inline, so writeToParcel and createFromParcel keep the same field order.
 */
data class SongItem(
    val artistName: String,
    val songName: String,
    val icon: Uri,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(artistName)
        dest.writeString(songName)
        dest.writeParcelable(icon, flags)
    }

    companion object CREATOR : Parcelable.Creator<SongItem> {
        override fun createFromParcel(parcel: Parcel): SongItem = SongItem(
            artistName = parcel.readString()!!,
            songName = parcel.readString()!!,
            icon = parcel.readParcelable(SongItem::class.java.classLoader) ?: Uri.EMPTY,
        )

        override fun newArray(size: Int): Array<SongItem?> = arrayOfNulls(size)
    }
}
