/*
 * Turns a common pin event into user-facing text from Android string resources; only the limit
 * case formats a number into its message, the maximum pin count.
 */
package com.bribevan.androidradio.main.mymusic

import android.content.res.Resources
import com.bribevan.androidradio.R

fun PinUiEvent.Common.message(resources: Resources): String {
    return when (this) {
        is PinUiEvent.Common.PinLimitReached ->
            resources.getString(R.string.error_message_pin_limit_reached, maxPin)
        PinUiEvent.Common.PinFailed ->
            resources.getString(R.string.error_message_pin_item_failed)
        PinUiEvent.Common.UnpinFailed ->
            resources.getString(R.string.error_message_unpin_item_failed)
    }
}
