/*
 * Declares a JSON object pairing a video playlist under "videos" with an MP3 playlist under
 * "mp3s".
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlists(
  @Json(name = "videos") val videoPlaylist: VideoPlaylist,
  @Json(name = "mp3s") val mp3Playlist: Mp3Playlist
)
