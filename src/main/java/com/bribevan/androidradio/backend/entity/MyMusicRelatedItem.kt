/*
 * Describes one related track or album entry as an immutable data class and hands its playback
 * URLs to the domain layer as a MediaLinks value. Most fields are nullable, and the four extra
 * stream links default to null, so callers can leave them out.
 */
package com.bribevan.androidradio.backend.entity

import com.bribevan.domain.media.MediaLinks

/**
 * albumTracks nests further items of this same type. toMediaLinks passes link, lqLink, hqLink,
 * hd4kLink, hls and hlsHevc by position, so reordering those arguments, or the MediaLinks
 * parameters, would swap URLs without a compile error wherever the types match.
 */
data class MyMusicRelatedItem(
    val id: Int,
    val title: String,
    val link: String,
    val shareLink: String?,
    val photo: String?,
    val thumbnail: String?,
    val views: String?,
    val artist: String?,
    val song: String?,
    val createdAt: String?,
    val likes: String?,
    val hls: String?,
    val plays: String?,
    val shortDate: String?,
    val duration: Double?,
    val vote: String?,
    val talk: Boolean,
    val date: String?,
    val showPermLink: String?,
    val album: MyMusicRelatedAlbum?,
    val albumTracks: List<MyMusicRelatedItem>?,
    val albumArtist: String?,
    val albumName: String?,
    val albumAlbum: String?,
    val albumShareLink: String?,
    val albumId: Int?,
    val artistTags: List<String>?,
    val user: MyMusicRelatedUser?,
    val verified: Boolean?,
    val mp3: Int?,
    val bgColors: List<String>?,
    val likesPretty: String?,
    val hashId: String?,
    val explicit: Boolean,
    val premiumOnly: Boolean,
    val showPremiumBadge: Boolean,
    val lqLink: String? = null,
    val hqLink: String? = null,
    val hd4kLink: String? = null,
    val hlsHevc: String? = null
) {
    /** Convert to domain [MediaLinks]. */
    fun toMediaLinks(): MediaLinks = MediaLinks(
        link,
        lqLink,
        hqLink,
        hd4kLink,
        hls,
        hlsHevc
    )
}
