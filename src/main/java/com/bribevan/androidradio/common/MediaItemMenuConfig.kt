/*
 * MediaItemMenuConfig holds eight optional metadata objects, one per menu action, and flattens
 * them into an Android Parcel. The write and read sides must walk the fields in the same fixed
 * order, because the Parcel stores no field names, only a sequence of values. Adding, removing or
 * reordering a field means changing writeToParcel and createFromParcel together.
 */
package com.bribevan.androidradio.common

import android.os.Parcel
import android.os.Parcelable

data class MediaItemMenuConfig(
    val goToShowMetadata: GoToShowMetadata?,
    val goToArtistMetadata: GoToArtistMetadata?,
    val addToPlaylistMetadata: AddPlaylistMetadata?,
    val syncMetadata: SyncMetadata?,
    val myMusicMetadata: MyMusicMetadata?,
    val viewInfoMetadata: ViewInfoMetadata?,
    val shareMediaMetadata: ShareMediaMetadata?,
    val menuMediaInfoMetadata: MenuMediaInfoMetadata?
): Parcelable {
    /**
     * Returning 0 reports no special contents for this object.
     */
    override fun describeContents() = 0

    // Each nullable field is written as a presence flag (1/0) followed by its content when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A null field costs only its 0 flag, so a config with every field null is eight ints.
            goToShowMetadata?.let {
                writeInt(1)
                // Nested writers always receive 0, not the caller's flags.
                goToShowMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            goToArtistMetadata?.let {
                writeInt(1)
                goToArtistMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            addToPlaylistMetadata?.let {
                writeInt(1)
                addToPlaylistMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            syncMetadata?.let {
                writeInt(1)
                syncMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            myMusicMetadata?.let {
                writeInt(1)
                myMusicMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            viewInfoMetadata?.let {
                writeInt(1)
                viewInfoMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            shareMediaMetadata?.let {
                writeInt(1)
                shareMediaMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }

            // This is the last slot; createFromParcel stops reading after it.
            menuMediaInfoMetadata?.let {
                writeInt(1)
                menuMediaInfoMetadata.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaItemMenuConfig> {
        override fun createFromParcel(parcel: Parcel): MediaItemMenuConfig {
            // Kotlin evaluates constructor arguments left to right, so the reads follow the write
            // order. Any nonzero flag counts as present. For example, flags 1 then 0 read the show
            // metadata's data and then the next flag directly after it.
            return MediaItemMenuConfig(
                if(parcel.readInt() != 0) GoToShowMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) GoToArtistMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) AddPlaylistMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) SyncMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) MyMusicMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) ViewInfoMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) ShareMediaMetadata.CREATOR.createFromParcel(parcel) else null,
                if(parcel.readInt() != 0) MenuMediaInfoMetadata.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * The Parcelable framework calls this for typed arrays; every slot starts out null.
         */
        override fun newArray(size: Int): Array<MediaItemMenuConfig?> {
            return arrayOfNulls(size)
        }
    }
}
