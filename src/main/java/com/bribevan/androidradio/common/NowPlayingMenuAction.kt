/*
 * Models the choices in a now-playing menu as a closed set of value types, each carrying only the
 * data that action needs. Because the class is sealed, a Kotlin when over it can be exhaustive
 * without an else branch.
 */
package com.bribevan.androidradio.common

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat

sealed class NowPlayingMenuAction {
    data class GoToShow(val podcastShowPermLink: String): NowPlayingMenuAction()
    data class SaveToMyMusic(val mediaId: String): NowPlayingMenuAction()
    data class RemoveFromMyMusic(val mediaId: String): NowPlayingMenuAction()
    data class GoToArtist(val artistName: String, val artistTags: String?, val mediaMetadataCompat: MediaMetadataCompat): NowPlayingMenuAction()
    /**
     * Artwork may be null, but a photo URI must always be supplied.
     */
    data class Share(val shareText: String, val title: String, val subtitle: String, val topColor: String, val bottomColor: String, val artwork: Uri?, val photoUri: Uri): NowPlayingMenuAction()
    data class AddToPlaylist(val mediaId: String): NowPlayingMenuAction()
    data class ViewInfo(val mediaMetadataCompat: MediaMetadataCompat): NowPlayingMenuAction()
    /**
     * Takes no data, so one shared singleton instance serves every use.
     */
    object SleepTimer : NowPlayingMenuAction()
}
