package com.bribevan.domain.repository

/** Stream or download quality the user picks: normal (lower bitrate) or high. */
enum class PlaybackQuality { Normal, High }
