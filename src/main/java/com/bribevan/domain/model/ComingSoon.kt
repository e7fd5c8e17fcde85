/*
 * Immutable, non-serializable record pairing an artist's song and release note with a saved flag.
 */
package com.bribevan.domain.model

data class ComingSoon(
    val artist: String,
    val releaseNote: String,
    val photo: String,
    val song: String,
    val saved: Boolean,
)
