package com.bribevan.androidradio.backend.entity

/**
 * Class representing an item in "my music" items screen
 *
 * @property itemId Item id
 * @property albumArtist Artist name if item is album
 * @property albumId ID if item is album
 * @property albumName Album name if item is album
 * @property albumTrack Track number if item is album
 * @property json JSON string of orig Item
 * @property photoUrl URL of photo
 * @property thumbnail URL of thumbnail
 * @property title1 First line of title
 * @property title2 Second line of title
 * @property type Type of item, e.g. video, podcast etc
 * @property updatedAt Last update time
 */
data class MyMusicItem(
        val itemId: String,
        val albumArtist: String?,
        val albumId: String?,
        val albumName: String?,
        val albumTrack: String?,
        val json: String,
        val photoUrl: String?,
        val thumbnail: String?,
        val title1: String?,
        val title2: String?,
        val type: String,
        val updatedAt: String
)
