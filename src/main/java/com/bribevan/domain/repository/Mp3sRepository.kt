/*
 * Loads songs, albums and album or song sections by id or category.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.Album
import com.bribevan.domain.model.AlbumWithTracks
import com.bribevan.domain.model.Mp3
import com.bribevan.domain.model.NowPlayingMusicWithRelated

interface Mp3sRepository {
    /**
     * Gives the song together with its related music in one nullable result.
     */
    suspend fun getMp3WithRelatedMusic(id: String): NowPlayingMusicWithRelated?
    suspend fun loadAlbum(albumId: String): AlbumWithTracks?
    suspend fun loadAlbums(category: String): List<Album>?
    suspend fun loadMp3sSection(category: String): List<Mp3>?
}
