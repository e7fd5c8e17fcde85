/*
 * Immutable record of one suggested track's metadata, whose generated equality, copy and toString
 * cover every constructor field.
 */
package com.bribevan.domain.model

/**
 * Nullable fields may be absent; bgColors and artistTags are non-null but may be empty.
 */
data class SuggestedMP3Track(
    val id: Int,
    val type: String,
    val title: String,
    val photoURL: String,
    val thumbnailURL: String,
    val artist: String,
    val song: String,
    val plays: String?,
    val duration: Double,
    val mp3Link: String,
    val lowQualityMP4Link: String?,
    val highQualityMP4Link: String?,
    val vote: String?,
    val likes: String?,
    val explicit: Boolean,
    val shareLink: String?,
    val bgColors: List<String>,
    val artistTags: List<String>,
    val backgroundVideo: BackgroundVideo?,
    val lufs: Float?,
    val customTrackbarImageUrl: String?,
    val alternateMediaMetadata: AlternateMediaMetadata?,
)
