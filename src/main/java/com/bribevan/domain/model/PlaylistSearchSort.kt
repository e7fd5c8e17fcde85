/*
 * Enumerates three sort keys: type, name and recently played.
 */
package com.bribevan.domain.model

enum class PlaylistSearchSort {
    Type,
    Name,
    RecentlyPlayed,
}
