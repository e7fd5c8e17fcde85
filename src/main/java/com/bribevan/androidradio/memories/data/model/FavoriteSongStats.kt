/*
 * Carries the colors, icon, three title lines and listening figures shown on one song slide, plus
 * the audio, seek and background fields from Slide, and converts itself to and from a Parcel.
 * writeToParcel and CREATOR.createFromParcel work as a pair: a Parcel stores no field names, so
 * both must handle all fourteen values in the same order.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FavoriteSongStats(
        val circleColor: Int,
        val titleColor: Int,
        val icon: Uri,
        val title1: String,
        val title2: String,
        val title3: String,
        val artistName: String,
        val songName: String,
        val totalPlays: String,
        val hoursListened: String,
        val topDayForSong: String,
        override val audio: Uri,
        override val seek: Int,
        override val slideBgColor: Int
) : Slide() {
    override fun describeContents() = 0

    /**
     * Values go out in constructor order, so a field that is added or moved must be written here
     * and read at the same position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(circleColor)
        dest.writeInt(titleColor)
        // Uris are written as parcelables, which is why the reads below pass a class loader.
        dest.writeParcelable(icon, flags)
        dest.writeString(title1)
        dest.writeString(title2)
        dest.writeString(title3)
        dest.writeString(artistName)
        dest.writeString(songName)
        dest.writeString(totalPlays)
        dest.writeString(hoursListened)
        dest.writeString(topDayForSong)
        dest.writeParcelable(audio, flags)
        dest.writeInt(seek)
        dest.writeInt(slideBgColor)
    }

    companion object CREATOR : Parcelable.Creator<FavoriteSongStats> {
        override fun createFromParcel(parcel: Parcel): FavoriteSongStats {
            // Each string and Uri read ends in !!, so a parcel holding null in any of those
            // positions makes unparceling throw.
            return FavoriteSongStats(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(FavoriteSongStats::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(FavoriteSongStats::class.java.classLoader)!!,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FavoriteSongStats>(size)
    }

}
