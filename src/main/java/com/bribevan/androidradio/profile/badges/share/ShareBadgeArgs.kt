/*
 * Parcelable badge data passed to the share activity in its intent; month and username may be
 * null.
 */
package com.bribevan.androidradio.profile.badges.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareBadgeArgs(
    val artistName: String,
    val photoUrl: String,
    val badgeUrl: String,
    val month: String?,
    val color: Int,
    val username: String?,
) : Parcelable
