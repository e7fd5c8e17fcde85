/*
 * Stand-in for ExoPlayer 2's cast extension (com.google.android.exoplayer2:extension-cast, not served
 * by any registry): only the members the app calls. See CastPlayer.
 */
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.cast.MediaQueueItem;

/** Converts between the player's media items and the cast receiver's queue items. */
public interface MediaItemConverter {

    MediaQueueItem toMediaQueueItem(MediaItem mediaItem);

    MediaItem toMediaItem(MediaQueueItem mediaQueueItem);
}
