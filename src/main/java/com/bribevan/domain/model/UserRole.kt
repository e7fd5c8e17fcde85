package com.bribevan.domain.model

/**
 * Ordinal and compareTo follow declaration order: OWNER, COLLABORATOR, FOLLOWER.
 */
enum class UserRole {
    OWNER,
    COLLABORATOR,
    FOLLOWER,
}

/** The owner deletes a playlist; the others can only leave or unfollow it. */
val UserRole.canDeletePlaylist: Boolean get() = this == UserRole.OWNER

/** A collaborator leaves a playlist. */
val UserRole.canLeavePlaylist: Boolean get() = this == UserRole.COLLABORATOR

val UserRole.canRenamePlaylist: Boolean get() = this == UserRole.OWNER

val UserRole.canEditPlaylistInfo: Boolean get() = this == UserRole.OWNER

/** Owner and collaborators add, remove and reorder tracks. */
val UserRole.hasEditTracksAccess: Boolean get() = this == UserRole.OWNER || this == UserRole.COLLABORATOR

/** Only a follower follows or unfollows. */
val UserRole.canToggleFollowPlaylist: Boolean get() = this == UserRole.FOLLOWER
