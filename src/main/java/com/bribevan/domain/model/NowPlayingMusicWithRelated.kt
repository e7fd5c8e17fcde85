/*
 * Pairs one now-playing item with its related music list, which may be empty.
 */
package com.bribevan.domain.model

data class NowPlayingMusicWithRelated(
    val music: NowPlayingMusic,
    val related: List<RelatedMusic>,
)
