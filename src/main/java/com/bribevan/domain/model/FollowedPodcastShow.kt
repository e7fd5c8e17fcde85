/*
 * Immutable value holding a followed podcast show's id, name, photo, thumbnail and share link
 * strings.
 */
package com.bribevan.domain.model

data class FollowedPodcastShow(
    val id: String, val name: String, val photo: String, val thumbnail: String, val shareLink: String
)
