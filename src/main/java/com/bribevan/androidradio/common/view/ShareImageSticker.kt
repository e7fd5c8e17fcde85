/*
 * Carries share-sticker fields across a Parcel using hand-written, field-by-field serialization,
 * and derives a Compose background color from the bottom hex string. The creator and writeToParcel
 * must keep the same field order, since Parcel data holds no field names.
 */
package com.bribevan.androidradio.common.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault

data class ShareImageSticker(
    val topColor: String,
    val bottomColor: String,
    val artworkUri: Uri,
    val title: String,
    val subtitle: String,
    val lyricsSnippet: String
) : Parcelable {
    /**
     * Recomputed on every access from bottomColor, with 70% opacity black handed to the helper as
     * the fallback value.
     */
    val stickerBackgroundColor: Color get() = parseColorHexToComposeOrDefault(bottomColor, Color.Black.copy(alpha = 0.7f))
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareImageSticker> {
            // Reads in exactly the order writeToParcel writes; each non-null assertion throws if
            // its slot comes back null.
            override fun createFromParcel(parcel: Parcel) =
                ShareImageSticker(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(ShareImageSticker::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    lyricsSnippet = parcel.readString()!!
                )
            override fun newArray(size: Int) = arrayOfNulls<ShareImageSticker>(size)
        }
    }

    override fun describeContents() = 0
    /**
     * This order is the parcel layout: the two color strings, then the Uri parcelable, then title,
     * subtitle and lyrics snippet.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(topColor)
        dest.writeString(bottomColor)
        dest.writeParcelable(artworkUri, flags)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(lyricsSnippet)
    }
}
