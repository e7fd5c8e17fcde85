/*
 * Groups one track's details into a single value: media and artwork, lyrics, credits, counts,
 * related tracks, selfies and background-video display settings, all as read-only properties.
 */
package com.bribevan.domain.model

/**
 * Being a data class, equality, hashing and copy use every listed property; likes and plays are
 * kept as strings, and the nullable properties are the ones that may be absent.
 */
data class Mp3WithRelatedItems(
    val id: Int,
    val thumbnail: String?,
    val photo: String,
    val isLiked: Boolean,
    val shareLink: String,
    val artist: String,
    val song: String,
    val gradientColors: GradientColors,
    val explicit: Boolean,
    val mediaUrl: String,
    val lyrics: String?,
    val lyricsSnippets: List<LyricsSnippet>?,
    val description: String?,
    val artistTags: List<String>,
    val relatedItems: List<Mp3>,
    val duration: Float,
    val allowSelfies: Boolean,
    val selfies: List<SelfieItem>,
    val creditTags: List<String>,
    val credits: String?,
    val likes: String,
    val plays: String,
    val date: String?,
    val trackList: String?,
    val hideAdBanner: Boolean,
    val backgroundVideoUrl: String?,
    val backgroundVideoHideCover: Boolean,
    val backgroundVideoBgColor: String?,
    val backgroundVideoOverlayColor: String?
)
