/*
 * Carries the story to remove as a Parcelable option result; writeToParcel stores only the story,
 * and CREATOR reads it back with this class's class loader.
 */
package com.bribevan.androidradio.stories.ui.view

import android.os.Parcel
import android.os.Parcelable

import com.bribevan.androidradio.stories.Story

data class RemoveStory(
    val story: Story,
) : MyStoryOptions() {
    companion object CREATOR : Parcelable.Creator<RemoveStory> {
        override fun createFromParcel(parcel: Parcel): RemoveStory {
            // The !! throws if the written story was null.
            return RemoveStory(parcel.readParcelable(RemoveStory::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<RemoveStory?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(story, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
