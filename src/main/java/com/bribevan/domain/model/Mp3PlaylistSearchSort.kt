package com.bribevan.domain.model

/** Orders of the playlist search results in My Music. */
enum class Mp3PlaylistSearchSort { Type, Title, RecentlyPlayed }
