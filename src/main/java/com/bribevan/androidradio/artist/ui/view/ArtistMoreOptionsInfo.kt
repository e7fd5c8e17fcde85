/*
 * Carries the flags and links for an artist's options menu and writes them to a Parcel by hand.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and each
 * Boolean is stored as an Int of 1 or 0. Adding or reordering a field therefore means changing
 * both places in step.
 */
package com.bribevan.androidradio.artist.ui.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bribevan.androidradio.common.models.PinStatus

data class ArtistMoreOptionsInfo(
    val shareLink: String?,
    val thumbnail: Uri?,
    val showFollow: Boolean,
    val isFollowing: Boolean,
    val isSuggestedLess: Boolean,
    val pinStatus: PinStatus,
    val hasVideos: Boolean,
    val hasSongs: Boolean,
    val artistName: String,
) : Parcelable {
    /**
     * pinStatus and artistName are asserted non-null with !!, so a parcel holding null there
     * throws NullPointerException; shareLink and thumbnail may come back null.
     */
    private constructor(parcel: Parcel) : this(
        shareLink = parcel.readString(),
        thumbnail = parcel.readParcelable<Uri>(ArtistMoreOptionsInfo::class.java.classLoader),
        showFollow = parcel.readInt() != 0,
        isFollowing = parcel.readInt() != 0,
        isSuggestedLess = parcel.readInt() != 0,
        pinStatus = parcel.readParcelable<PinStatus>(ArtistMoreOptionsInfo::class.java.classLoader)!!,
        hasVideos = parcel.readInt() != 0,
        hasSongs = parcel.readInt() != 0,
        artistName = parcel.readString()!!,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(shareLink)
        dest.writeParcelable(thumbnail, flags)
        dest.writeInt(if (showFollow) 1 else 0)
        dest.writeInt(if (isFollowing) 1 else 0)
        dest.writeInt(if (isSuggestedLess) 1 else 0)
        dest.writeParcelable(pinStatus, flags)
        dest.writeInt(if (hasVideos) 1 else 0)
        dest.writeInt(if (hasSongs) 1 else 0)
        dest.writeString(artistName)
    }

    class Creator : Parcelable.Creator<ArtistMoreOptionsInfo> {
        override fun createFromParcel(parcel: Parcel): ArtistMoreOptionsInfo = ArtistMoreOptionsInfo(parcel)

        override fun newArray(size: Int): Array<ArtistMoreOptionsInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArtistMoreOptionsInfo> = Creator()
    }
}
