/*
 * Holds one track entry of a playlist with its metadata and media URLs; getImage picks the artwork
 * to show, and toMediaLinks bundles the playback URLs into a MediaLinks value.
 */
package com.bribevan.domain.model

import com.bribevan.domain.media.MediaLinks

data class PlaylistItem(
    val id: Long,
    val title: String,
    val explicit: Boolean,
    val thumbnail: String?,
    val photo: String,
    val plays: String?,
    val artist: String,
    val song: String,
    val shareLink: String,
    val type: String,
    val artistTags: List<String>,
    val item: Long,
    val playlistId: String,
    val displayOrder: Int,
    val likes: String?,
    val views: String?,
    val link: String,
    val hls: String?,
    val lqLink: String?,
    val hqLink: String?,
    val lqHls: String?,
    val hqHls: String?,
    val collaborator: TrackCollaborator?,
    val durationInSeconds: Double,
    val hlsHevc: String? = null,
    val hd4kLink: String? = null,
) {
    /**
     * Uses thumbnail whenever it is non-null, even if empty; photo is only the fallback for null.
     */
    fun getImage(): String = thumbnail ?: photo

    /**
     * Arguments are positional, so this order must match the MediaLinks constructor's parameter
     * order.
     */
    fun toMediaLinks(): MediaLinks = MediaLinks(
        link,
        lqLink,
        hqLink,
        hd4kLink,
        hls,
        hlsHevc,
    )
}
