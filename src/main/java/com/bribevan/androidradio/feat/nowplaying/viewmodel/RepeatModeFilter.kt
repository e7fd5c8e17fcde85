package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.androidradio.media.library.metadata.ext.mediaId
import com.bribevan.androidradio.media.util.isAudioAd

// Hides the repeat mode (null) while an audio ad or a suggested item is
// playing; otherwise passes the underlying repeat mode through.
internal fun filterRepeatMode(
    underlying: RepeatMode,
    compat: MediaMetadataCompat,
): RepeatMode? {
    val mediaId = compat.mediaId
    // A missing media ID skips the ad check instead of hiding repeat.
    if (mediaId != null && isAudioAd(mediaId)) {
        return null
    }
    // An absent key reads as 0, so unflagged items keep repeat.
    val isSuggested = compat.getLong(
        "com.bribevan.androidradio.ATTR_IS_SUGGESTED",
    ) > 0L
    if (isSuggested) {
        return null
    }
    return underlying
}
