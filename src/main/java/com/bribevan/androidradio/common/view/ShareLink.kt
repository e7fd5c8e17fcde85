/*
 * Two stateless parcelable share destinations, with Parcelize generating each object's Parcelable
 * implementation.
 */
package com.bribevan.androidradio.common.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ShareLink : Parcelable {

    @Parcelize
    data object Preview : ShareLink()

    @Parcelize
    data object SelectOption : ShareLink()
}
