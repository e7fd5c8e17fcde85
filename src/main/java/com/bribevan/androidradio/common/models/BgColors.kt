/*
 * Holds a top and bottom background color string, defaulting to two dark hex values, and supports
 * kotlinx serialization and hand-written parceling. The creator reads the two strings in the order
 * writeToParcel writes them.
 */
package com.bribevan.androidradio.common.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BgColors(val topColor: String = BG_COLOR_TOP, val bottomColor: String = BG_COLOR_BOTTOM) :
    Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(topColor)
        dest.writeString(bottomColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        const val BG_COLOR_TOP = "#1C1C1C"
        const val BG_COLOR_BOTTOM = "#121212"

        @JvmField
        val CREATOR: Parcelable.Creator<BgColors> = object : Parcelable.Creator<BgColors> {
            override fun createFromParcel(parcel: Parcel): BgColors {
                // The non-null assertions hold because both properties are non-null Strings
                // written in this order.
                return BgColors(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BgColors?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * For example, ["#A", "#B", "#C"] gives top "#A" and bottom "#B", ["#A"] gives "#A" for
         * both, and null or empty gives the defaults.
         */
        fun fromArray(colors: List<String>?): BgColors {
            if (colors.isNullOrEmpty()) {
                return BgColors()
            } else if (colors.size == 1) {
                return BgColors(topColor = colors[0], bottomColor = colors[0])
            }
            return BgColors(topColor = colors[0], bottomColor = colors[1])
        }
    }
}
