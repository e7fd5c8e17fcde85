package com.bribevan.androidradio.stories

import android.os.Parcel
import android.os.Parcelable

/**
 * What the story share sheet hands back to the story player (request key
 * "StoryShareMenuDialogFragment.REQUEST", result key "StoryShareMenuDialogFragment.RESULT").
 */
sealed class StoryShareMenuAction : Parcelable

/** The sheet closed without sharing to an Instagram story; the player resumes. */
data object Dismissed : StoryShareMenuAction() {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    @JvmField
    val CREATOR: Parcelable.Creator<Dismissed> = object : Parcelable.Creator<Dismissed> {
        override fun createFromParcel(parcel: Parcel) = Dismissed

        override fun newArray(size: Int) = arrayOfNulls<Dismissed>(size)
    }
}
