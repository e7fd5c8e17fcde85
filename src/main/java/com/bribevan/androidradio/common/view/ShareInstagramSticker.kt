/*
 * Parcelable share-sticker model with a circle-artwork flag, and a background color darkened from
 * bottomColor. The creator and writeToParcel follow one field order, and the Boolean flag travels
 * as an Int.
 */
package com.bribevan.androidradio.common.view

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.util.parseColorHex

data class ShareInstagramSticker(
    val topColor: String,
    val bottomColor: String,
    val artworkUri: Uri,
    val title: String,
    val subtitle: String,
    val circleArtwork: Boolean = false,
) : Parcelable {

    val stickerBackgroundColor: Color
        get() {
            val base = parseColorHex(bottomColor)
                // Fallback if parsing fails
                ?: return Color.Black.copy(alpha = 0.7f)

            // convert to HSV, keep hue/sat, reduce value to 0.6,
            // and give an alpha of 0.7
            val hsv = floatArrayOf(0f, 0f, 0f)
            // colorToHSV fills hsv from the packed ARGB int with hue in degrees, then saturation
            // and value in 0..1; the base alpha is not kept.
            android.graphics.Color.colorToHSV(base, hsv)

            // hsv[2] = brightness. 0 = black, 1 = as selected.
            // scale it down for "more black":
            hsv[2] *= 0.6f

            // Example: a base of HSV (0, 1, 1) becomes hue 0, saturation 1, value 0.6, drawn at
            // 0.7 alpha whatever the parsed alpha was.
            return Color.hsv(hue = hsv[0], saturation = hsv[1], value = hsv[2], alpha = 0.7f)
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareInstagramSticker> {
            // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel writes last;
            // the field order must match that method.
            override fun createFromParcel(parcel: Parcel) =
                ShareInstagramSticker(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(ShareInstagramSticker::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    circleArtwork = parcel.readInt() != 0
                )

            override fun newArray(size: Int) = arrayOfNulls<ShareInstagramSticker>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(topColor)
        dest.writeString(bottomColor)
        dest.writeParcelable(artworkUri, flags)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeInt(if (circleArtwork) 1 else 0)
    }
}
