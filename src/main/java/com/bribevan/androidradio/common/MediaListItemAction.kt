package com.bribevan.androidradio.common

/**
 * Sealed root of the row events sent by MediaItemViewHolder.
 */
sealed class MediaListItemAction {
}
