/*
 * Describes one media entry of any MediaItemType and lets it pass between Android components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel in declaration order, and
 * CREATOR.createFromParcel rebuilds the item by reading them back in that same order, so the two
 * sequences must stay in step. Nullable strings and the tag list come back as null, while title
 * and mediaId throw on read if null.
 */
package com.bribevan.androidradio.common.globalmedia

import android.os.Parcel
import android.os.Parcelable

data class GlobalMediaItem(
    val title: String,
    val subtitle: String?,
    val artistName: String?,
    val artistTags: List<String>?,
    val trackName: String?,
    val thumbnail: String?,
    val mediaId: String,
    val albumId: String?,
    val shareText: String?,
    val podcastShowPermLink: String?,
    val type: MediaItemType,
    val isSynced: Boolean,
    val addedToMyMusic: Boolean,
    val bgColors: String?,
    val premiumOnly: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel stores no field names, so each write here must match the read at the same position
     * in createFromParcel; a new field must be added at the same place in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(artistName)
        dest.writeStringList(artistTags)
        dest.writeString(trackName)
        dest.writeString(thumbnail)
        dest.writeString(mediaId)
        dest.writeString(albumId)
        dest.writeString(shareText)
        dest.writeString(podcastShowPermLink)
        // Stored by name and restored with valueOf, which throws IllegalArgumentException if no
        // constant has that name.
        dest.writeString(type.name)
        // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (isSynced) 1 else 0)
        dest.writeInt(if (addedToMyMusic) 1 else 0)
        dest.writeString(bgColors)
        dest.writeInt(if (premiumOnly) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlobalMediaItem> = object : Parcelable.Creator<GlobalMediaItem> {
            override fun createFromParcel(parcel: Parcel): GlobalMediaItem {
                return GlobalMediaItem(
                    title = parcel.readString()!!,
                    subtitle = parcel.readString(),
                    artistName = parcel.readString(),
                    artistTags = parcel.createStringArrayList(),
                    trackName = parcel.readString(),
                    thumbnail = parcel.readString(),
                    mediaId = parcel.readString()!!,
                    albumId = parcel.readString(),
                    shareText = parcel.readString(),
                    podcastShowPermLink = parcel.readString(),
                    type = MediaItemType.valueOf(parcel.readString()!!),
                    isSynced = parcel.readInt() != 0,
                    addedToMyMusic = parcel.readInt() != 0,
                    bgColors = parcel.readString(),
                    premiumOnly = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GlobalMediaItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
