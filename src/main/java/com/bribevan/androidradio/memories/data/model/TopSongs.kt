/*
 * A slide with a title, a song color and a song list that parcels itself by hand. writeToParcel
 * writes title, color, song count, each song, audio, seek and background color in that order, and
 * CREATOR.createFromParcel reads them back in that same order.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class TopSongs(
  val title: String,
  val songColor: Int,
  val songs: List<SongItem>,
  override val audio: Uri,
  override val seek: Int,
  override val slideBgColor: Int
) : Slide() {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    dest.writeInt(songColor)
    // Writing the size first lets the reader call SongItem.CREATOR that many times; for two songs
    // it writes 2 and then both records.
    dest.writeInt(songs.size)
    songs.forEach {
      it.writeToParcel(dest, flags)
    }
    dest.writeParcelable(audio, flags)
    dest.writeInt(seek)
    dest.writeInt(slideBgColor)
  }

  companion object CREATOR : Parcelable.Creator<TopSongs> {
    override fun createFromParcel(parcel: Parcel): TopSongs {
      val title = parcel.readString()!!
      val songColor = parcel.readInt()
      val songsSize = parcel.readInt()
      val songs = ArrayList<SongItem>(songsSize)
      repeat(songsSize) {
        songs.add(SongItem.CREATOR.createFromParcel(parcel))
      }
      // Throws a NullPointerException through !! if no Uri was written at this position.
      val audioUrl = parcel.readParcelable<Uri?>(TopSongs::class.java.classLoader)!!
      val seek = parcel.readInt()
      val slideBgColor = parcel.readInt()
      return TopSongs(
        title = title,
        songColor = songColor,
        songs = songs,
        audio = audioUrl,
        seek = seek,
        slideBgColor = slideBgColor
      )
    }

    override fun newArray(size: Int): Array<TopSongs?> = arrayOfNulls(size)
  }
}
