package com.bribevan.domain.repository

import com.bribevan.domain.model.PlaylistsDash

/** The featured playlists dashboard (categories of MP3 and video playlists). */
interface PlaylistsDashRepository {
    suspend fun loadPlaylistsDash(): PlaylistsDash?
}
