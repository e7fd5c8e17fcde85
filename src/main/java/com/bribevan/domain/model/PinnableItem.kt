package com.bribevan.domain.model

/** The library item a pin points at, resolved from its [LibraryPin]. */
sealed interface PinnableItem {
    data class Mp3(val item: MyMusicMediaItem.Mp3) : PinnableItem
    data class Video(val item: MyMusicMediaItem.Video) : PinnableItem
    data class Podcast(val item: MyMusicMediaItem.Podcast) : PinnableItem
    data class Album(val item: MyMusicMediaItem.Album) : PinnableItem
    data class Playlist(val item: com.bribevan.domain.model.Playlist) : PinnableItem
    data class Artist(val item: FollowedArtist) : PinnableItem
}
