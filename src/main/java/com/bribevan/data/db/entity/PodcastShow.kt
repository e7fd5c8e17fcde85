/*
 * Stores a followed podcast show and copies its five fields one for one to the domain model, from
 * the domain model, and from the remote service model.
 */
package com.bribevan.data.db.entity

import com.bribevan.data.service.model.RemoteFollowedPodcastShow
import com.bribevan.domain.model.FollowedPodcastShow

data class PodcastShow(
    val id: String,
    val name: String,
    val photo: String,
    val thumbnail: String,
    val shareLink: String,
)

internal fun PodcastShow.toDomain() = FollowedPodcastShow(
    id = this.id,
    name = this.name,
    photo = this.photo,
    thumbnail = this.thumbnail,
    shareLink = this.shareLink
)

internal fun FollowedPodcastShow.toDb() = PodcastShow(
    id = this.id,
    name = this.name,
    photo = this.photo,
    thumbnail = this.thumbnail,
    shareLink = this.shareLink
)

/**
 * A show fetched from the service is turned straight into its stored form, with no domain step in
 * between.
 */
internal fun RemoteFollowedPodcastShow.toDb() = PodcastShow(
    id = this.id,
    name = this.name,
    photo = this.photo,
    thumbnail = this.thumbnail,
    shareLink = this.shareLink
)
