/*
 * Models a pin state as three cases, stored as one string via PinStatusSerializer and passable
 * through Android Parcels.
 */
package com.bribevan.androidradio.common.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable(with = PinStatusSerializer::class)
sealed interface PinStatus : Parcelable {
    @Parcelize
    data class Pinned(val pinId: Int) : PinStatus

    @Parcelize
    data object NotEligible : PinStatus

    @Parcelize
    data object NotPinned : PinStatus
}
