/*
 * Groups a playlist's id, title and thumbnail with its ordered list of RJMediaItem entries.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoPlaylistWithItems(
    val id: String,
    val title: String,
    val thumbnail: String,
    val items: List<RJMediaItem>
)
