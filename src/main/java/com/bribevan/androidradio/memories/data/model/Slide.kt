/*
 * Sealed base of parcelable slides; each subclass supplies an audio Uri, a seek value and a
 * background color.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcelable

sealed class Slide : Parcelable {
    abstract val audio: Uri
    abstract val seek: Int
    abstract val slideBgColor: Int
}
