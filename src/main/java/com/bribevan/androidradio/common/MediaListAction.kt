package com.bribevan.androidradio.common

/**
 * Sealed, so a when over its subtypes can be exhaustive.
 */
sealed class MediaListAction {
}
