/*
 * Carries one media item's display data and option flags as a Parcelable value so it can be passed
 * between Android components. writeToParcel flattens each field in constructor order, and the
 * CREATOR companion rebuilds an instance by reading the same fields in the same order. Booleans
 * travel as ints and the media type as its enum name.
 */
package com.bribevan.androidradio.common.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.media.library.MediaType

data class MediaOptions(
    val title : String,
    val subtitle : String,
    val mediaId : String,
    val artist: String?,
    val artistTags: List<String>?,
    val iconUri : Uri?,
    val photoUri : Uri,
    val albumId : String?,
    val shareLink : String?,
    val podcastShowPermLink: String?,
    val showAddToPlaylist : Boolean,
    val showGoToArtist : Boolean,
    val showSync : Boolean,
    val isSynced : Boolean,
    val showAddToMyMusic : Boolean,
    val isAddedToMyMusic : Boolean,
    val topColor : String,
    val bottomColor : String,
    val type: MediaType,
    val showRemoveFromPlaylist : Boolean = false,
    val pinStatus: PinStatus = PinStatus.NotEligible,
    val premiumOnly: Boolean
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly, so adding, removing or reordering a field means
     * changing both sides together, or later values are read from the wrong slots.
     */
    companion object CREATOR : Parcelable.Creator<MediaOptions> {
        override fun createFromParcel(parcel: Parcel): MediaOptions {
            // The non-null assertions throw if the parcel holds null for title, subtitle, mediaId,
            // photoUri, the colors, type or pinStatus. Any nonzero int decodes as true.
            return MediaOptions(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readParcelable(MediaOptions::class.java.classLoader),
                parcel.readParcelable(MediaOptions::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                MediaType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readParcelable(MediaOptions::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<MediaOptions?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero signals that the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(mediaId)
        parcel.writeString(artist)
        parcel.writeStringList(artistTags)
        parcel.writeParcelable(iconUri, flags)
        parcel.writeParcelable(photoUri,flags)
        parcel.writeString(albumId)
        parcel.writeString(shareLink)
        parcel.writeString(podcastShowPermLink)
        // Each boolean becomes 1 or 0, which createFromParcel reads back with readInt() != 0.
        parcel.writeInt(if (showAddToPlaylist) 1 else 0)
        parcel.writeInt(if (showGoToArtist) 1 else 0)
        parcel.writeInt(if (showSync) 1 else 0)
        parcel.writeInt(if (isSynced) 1 else 0)
        parcel.writeInt(if (showAddToMyMusic) 1 else 0)
        parcel.writeInt(if (isAddedToMyMusic) 1 else 0)
        parcel.writeString(topColor)
        parcel.writeString(bottomColor)
        // The enum name is restored through MediaType.valueOf, so renaming a constant makes older
        // parcels fail to read.
        parcel.writeString(type.name)
        parcel.writeInt(if (showRemoveFromPlaylist) 1 else 0)
        parcel.writeParcelable(pinStatus, flags)
        parcel.writeInt(if (premiumOnly) 1 else 0)
    }

}
