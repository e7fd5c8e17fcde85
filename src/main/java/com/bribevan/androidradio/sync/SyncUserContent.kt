/*
 * Refreshes the user's content with three repository calls in a fixed order: the music library,
 * then user MP3 playlists, then followed artists. An exception thrown by one step skips the steps
 * after it.
 */
package com.bribevan.androidradio.sync

import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.PlaylistRepository

class SyncUserContent(
    private val myMusicRepository: MyMusicRepository,
    private val playlistRepository: PlaylistRepository,
    private val followedArtistsRepository: FollowedArtistsRepository,
) {
    operator fun invoke(fullSync: Boolean) {
        // fullSync reaches only this step.
        myMusicRepository.update(fullSync)
        playlistRepository.refreshUserMp3Playlists()
        followedArtistsRepository.refreshFollowedArtists()
    }
}
