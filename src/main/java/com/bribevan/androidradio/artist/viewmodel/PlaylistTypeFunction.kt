/*
 * Exposes the view model's getPlaylistType as a suspending function value, passing each playlist
 * id through unchanged and returning its result.
 */
package com.bribevan.androidradio.artist.viewmodel

internal class PlaylistTypeFunction(private val receiver: ArtistPageFragmentViewModel) :
    suspend (String) -> String {
    override suspend operator fun invoke(playlistId: String): String {
        return receiver.getPlaylistType(playlistId)
    }
}
