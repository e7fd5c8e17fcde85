/*
 * Passes every playlist edit to the repository in one call, including the cover change and the
 * full list of track ids, and returns its Boolean unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.Mp3PlaylistCoverChange
import com.bribevan.domain.repository.PlaylistRepository

class UpdateMp3Playlist(
    private val playlistRepository: PlaylistRepository
) {
    suspend operator fun invoke(
        id: String,
        name: String,
        desc: String,
        isPrivatePlaylist: Boolean,
        coverChange: Mp3PlaylistCoverChange,
        trackIds: List<Long>
    ): Boolean = playlistRepository.updateMp3Playlist(id, name, desc, isPrivatePlaylist, coverChange, trackIds)
}
