package com.bribevan.androidradio.artist.viewmodel

/**
 * Pre-formatted follower copy for the artist screen.
 *
 * @property count Raw follower total.
 * @property countFormatted Display-ready count.
 * @property monthlyPlays Display-ready monthly plays, or `null` when not available.
 */
data class ArtistFollowers(
    val count: Int,
    val countFormatted: String,
    val monthlyPlays: String?,
)
