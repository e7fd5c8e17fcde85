/*
 * Converts RJMyMusicItem service models into backend payload entities. toPayload copies the item's
 * id, type and update time, and converts a related media item with toRelatedItem when one is
 * present. That helper copies every field across unchanged. It converts the nested album, user and
 * album-track list through the smaller mappers below, and recurses into each track.
 */
package com.bribevan.androidradio.backend.entity

import com.bribevan.data.service.model.Album
import com.bribevan.data.service.model.RJMyMusicItem
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.service.model.User

data class MyMusicItemPayload(
    val itemId: String,
    val itemType: String,
    val updatedAt: String,
    val item: MyMusicRelatedItem?
)

/**
 * A null item stays null in the payload instead of failing, and the three top-level strings are
 * copied as they are.
 */
fun RJMyMusicItem.toPayload(): MyMusicItemPayload = MyMusicItemPayload(
    itemId = itemId,
    itemType = itemType,
    updatedAt = updatedAt,
    item = item?.toRelatedItem()
)

/**
 * Recursion through albumTracks stops at any track whose albumTracks is null or empty. A null list
 * stays null rather than becoming empty.
 */
private fun RelatedMediaItem.toRelatedItem(): MyMusicRelatedItem = MyMusicRelatedItem(
    id = id,
    title = title,
    link = link,
    shareLink = shareLink,
    photo = photo,
    thumbnail = thumbnail,
    views = views,
    artist = artist,
    song = song,
    createdAt = createdAt,
    likes = likes,
    hls = hls,
    plays = plays,
    shortDate = shortDate,
    duration = duration,
    vote = vote,
    talk = talk,
    date = date,
    showPermLink = showPermLink,
    album = album?.toRelatedAlbum(),
    albumTracks = albumTracks?.map { it.toRelatedItem() },
    albumArtist = albumArtist,
    albumName = albumName,
    albumAlbum = albumAlbum,
    albumShareLink = albumShareLink,
    albumId = albumId,
    artistTags = artistTags,
    user = user?.toRelatedUser(),
    verified = verified,
    mp3 = mp3,
    bgColors = bgColors,
    likesPretty = likesPretty,
    hashId = hashId,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    lqLink = lqLink,
    hqLink = hqLink,
    hd4kLink = hd4kLink,
    hlsHevc = hlsHevc
)

private fun Album.toRelatedAlbum(): MyMusicRelatedAlbum = MyMusicRelatedAlbum(
    id = id,
    track = track,
    album = album,
    artist = artist,
    shareLink = shareLink
)

private fun User.toRelatedUser(): MyMusicRelatedUser = MyMusicRelatedUser(
    thumbnail = thumbnail,
    displayName = displayName,
    username = username
)
