/*
 * Holds nullable media URLs; hd4kLink, hls and hlsHevc default to null.
 */
package com.bribevan.domain.media

data class MediaLinks(
    val link: String?,
    val lqLink: String?,
    val hqLink: String?,
    val hd4kLink: String? = null,
    val hls: String? = null,
    val hlsHevc: String? = null,
)
