/*
 * Holds an about item's icon, whether it is drawn circular, and its optional action.
 */
package com.bribevan.androidradio.reel.player

import android.net.Uri

data class ReelAboutState(
    val iconUri: Uri?,
    val circular: Boolean,
    val action: ReelAboutAction?,
)
