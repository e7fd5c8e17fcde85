package com.bribevan.domain.model

/** Orders of the user's playlists in My Music. */
enum class SortPlaylistsBy { Type, Title, RecentlyPlayed }
