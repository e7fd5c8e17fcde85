package com.bribevan.domain.model

/** Orders of the user's video playlists. */
enum class VideoPlaylistSort { Name, RecentlyPlayed }
