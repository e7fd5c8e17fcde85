/*
 * Stores a followed artist and converts it to and from the domain FollowedArtist, and from the
 * remote model.
 */
package com.bribevan.data.db.entity

import com.bribevan.data.service.model.RemoteFollowedArtist
import com.bribevan.domain.model.FollowedArtist

data class Artist(
    val id: String,
    val name: String,
    val photo: String,
    val thumbnail: String,
    val shareLink: String,
    val followedAt: String? = null,
)

fun Artist.toDomain() = FollowedArtist(
    id = id,
    name = name,
    photo = photo,
    thumbnail = thumbnail,
    shareLink = shareLink,
    followedAt = followedAt,
)

fun FollowedArtist.toDb() = Artist(
    id = id,
    name = name,
    photo = photo,
    thumbnail = thumbnail,
    shareLink = shareLink,
    followedAt = followedAt,
)

/**
 * The remote createdAt value becomes the stored followedAt.
 */
fun RemoteFollowedArtist.toDb() = Artist(id = id, name = name, photo = photo, thumbnail = thumbnail, shareLink = shareLink, followedAt = createdAt)
