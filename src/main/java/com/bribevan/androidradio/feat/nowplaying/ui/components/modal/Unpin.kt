/*
 * Menu action naming a pinned item by id and type, parceled as an int followed by the enum
 * constant's name.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcel
import android.os.Parcelable
import com.bribevan.domain.model.PinnableItemType

data class Unpin(val pinId: Int, val itemType: PinnableItemType) : MenuAction() {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Unpin> = Creator()
    }

    class Creator : Parcelable.Creator<Unpin> {
        override fun createFromParcel(parcel: Parcel): Unpin {
            // The type is restored by name, so valueOf throws IllegalArgumentException if the
            // stored name matches no PinnableItemType constant, and the non-null assertion throws
            // if the string is null.
            return Unpin(parcel.readInt(), PinnableItemType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<Unpin?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pinId)
        dest.writeString(itemType.name)
    }
}
