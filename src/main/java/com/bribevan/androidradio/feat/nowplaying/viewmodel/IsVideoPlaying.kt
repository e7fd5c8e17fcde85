/*
 * Returns true only when the item's id counts as video and the playback state is playing or
 * buffering; a null state yields false.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.session.PlaybackStateCompat
import com.bribevan.androidradio.media.util.isVideo

private fun isVideoPlaying(metadata: NowPlayingMetadata, compat: PlaybackStateCompat?): Boolean {
    return metadata.id.isVideo() &&
            (compat?.state == PlaybackStateCompat.STATE_PLAYING ||
                    compat?.state == PlaybackStateCompat.STATE_BUFFERING)
}
