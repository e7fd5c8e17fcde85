package com.bribevan.domain.model

/**
 * Ordinal and compareTo follow declaration order: OWNER, COLLABORATOR, FOLLOWER.
 */
enum class UserRole {
    OWNER,
    COLLABORATOR,
    FOLLOWER,
}
