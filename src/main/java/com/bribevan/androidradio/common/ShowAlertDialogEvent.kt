/*
 * Immutable value pairing a media ID with its parent media ID.
 */
package com.bribevan.androidradio.common

data class ShowAlertDialogEvent(
    val parentMediaId: String,
    val mediaId: String
)
