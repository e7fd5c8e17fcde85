/*
 * Holds featured and personal playlist lists read from the JSON keys featured and myplaylists;
 * each list defaults to empty when its key is absent.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VideoPlaylist(
  @Json(name = "featured")
  public val featured: List<PlayListItem> = emptyList(),
  @Json(name = "myplaylists")
  public val myPlaylists: List<PlayListItem> = emptyList(),
)
