/*
 * Groups search hits by kind; every list defaults to empty, so a result can leave out any
 * category.
 */
package com.bribevan.domain.model

data class MyMusicSearchResults(
    val videos: List<MyMusicMediaItem.Video> = emptyList(),
    val songs: List<MyMusicMediaItem.Mp3> = emptyList(),
    val podcasts: List<MyMusicMediaItem.Podcast> = emptyList(),
    val albums: List<MyMusicMediaItem.Album> = emptyList(),
    val playlists: List<PlaylistWithItems> = emptyList(),
    val artists: List<FollowedArtist> = emptyList(),
)
