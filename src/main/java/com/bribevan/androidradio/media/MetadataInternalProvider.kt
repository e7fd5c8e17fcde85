/*
 * Supplies session metadata through ExoPlayer's default provider, except that while the controller
 * reports no playback state it returns empty metadata instead.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

class MetadataInternalProvider(
    private val mediaController: MediaControllerCompat,
) : MediaSessionConnector.MediaMetadataProvider {
    private val delegate = MediaSessionConnector.DefaultMediaMetadataProvider(mediaController, null)
    override fun getMetadata(player: Player): MediaMetadataCompat =
        if (mediaController.playbackState == null) {
            // An empty builder yields metadata with no keys until a playback state exists.
            MediaMetadataCompat.Builder().build()
        } else {
            delegate.getMetadata(player)
        }
}
