/*
 * A slide with two titles and an artist list that parcels itself by hand. writeToParcel writes
 * titles, artist count, each artist, audio, seek and background color in that order, and
 * CREATOR.createFromParcel must read them back in the same order.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class TopArtists(
  val title1: String,
  val title2: String,
  val artists: List<ArtistItem>,
  override val audio: Uri,
  override val seek: Int,
  override val slideBgColor: Int
) : Slide() {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title1)
    dest.writeString(title2)
    // The size prefix tells createFromParcel how many ArtistItem records follow; an empty list
    // writes 0 and reads none.
    dest.writeInt(artists.size)
    artists.forEach {
      it.writeToParcel(dest, flags)
    }
    dest.writeParcelable(audio, flags)
    dest.writeInt(seek)
    dest.writeInt(slideBgColor)
  }

  companion object CREATOR : Parcelable.Creator<TopArtists> {
    override fun createFromParcel(parcel: Parcel): TopArtists {
      val title1 = parcel.readString()!!
      val title2 = parcel.readString()!!
      val artistSize = parcel.readInt()
      val artists = ArrayList<ArtistItem>(artistSize)
      repeat(artistSize) {
        artists.add(ArtistItem.CREATOR.createFromParcel(parcel))
      }
      // The !! throws if the audio Uri was written as null.
      val audioUrl = parcel.readParcelable<Uri?>(TopArtists::class.java.classLoader)!!
      val seek = parcel.readInt()
      val slideBgColor = parcel.readInt()
      return TopArtists(
        title1 = title1,
        title2 = title2,
        artists = artists,
        audio = audioUrl,
        seek = seek,
        slideBgColor = slideBgColor
      )
    }

    override fun newArray(size: Int): Array<TopArtists?> = arrayOfNulls(size)
  }
}
