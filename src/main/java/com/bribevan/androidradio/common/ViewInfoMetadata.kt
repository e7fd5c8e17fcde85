/*
 * Parcelable snapshot of an item's display details: seven nullable strings and a podcast flag.
 * writeToParcel and createFromParcel walk the fields in the same order, artistName first and
 * isPodcast last. A parcel holds no field names, so any change to one order must be made in the
 * other.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class ViewInfoMetadata(
    val artistName: String?,
    val song: String?,
    val likesCount: String?,
    val playCount: String?,
    val credits: String?,
    val creditsTag: String?,
    val date: String?,
    val isPodcast: Boolean
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        with(parcel) {
            writeString(artistName)
            writeString(song)
            writeString(likesCount)
            writeString(playCount)
            writeString(credits)
            writeString(creditsTag)
            writeString(date)
            // The flag is stored as an int, with 1 for true; on reading, any nonzero value counts
            // as true.
            writeInt(if(isPodcast) 1 else 0)
        }
    }


    companion object CREATOR: Parcelable.Creator<ViewInfoMetadata>  {
        override fun newArray(size: Int): Array<ViewInfoMetadata?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ViewInfoMetadata {
            return with(parcel) {
                ViewInfoMetadata(
                    artistName = readString(),
                    song = readString(),
                    likesCount = readString(),
                    playCount = readString(),
                    credits = readString(),
                    creditsTag = readString(),
                    date = readString(),
                    isPodcast = readInt() != 0
                )
            }
        }
    }
}
