/*
 * Holds the immutable values for one reel page, where the text fields and about details may be
 * null.
 */
package com.bribevan.androidradio.reel.player

import android.net.Uri

/**
 * As a data class, its equals and copy cover every constructor field.
 */
data class ReelPageState(
    val id: Int,
    val mediaUri: Uri,
    val headline: String?,
    val title: String?,
    val subtitle: String?,
    val likesPretty: String,
    val liked: Boolean,
    val canShare: Boolean,
    val about: ReelAboutState?,
)
