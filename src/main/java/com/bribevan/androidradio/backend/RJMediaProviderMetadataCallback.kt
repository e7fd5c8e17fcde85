package com.bribevan.androidradio.backend

import android.support.v4.media.MediaMetadataCompat
import kotlinx.coroutines.CoroutineScope

// Coroutine block that hands the built metadata to the caller's callback.
internal fun mediaMetadataCallbackBlock(
    callback: (MediaMetadataCompat) -> Unit,
    result: MediaMetadataCompat
): suspend CoroutineScope.() -> Unit = {
    callback(result)
}
