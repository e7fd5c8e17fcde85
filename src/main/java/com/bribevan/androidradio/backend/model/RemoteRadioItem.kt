/*
 * Maps one radio item from JSON. Only id is required; the other text fields default to empty
 * strings, likes defaults to the string "0", and mp3Id and vote default to null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteRadioItem(
	@Json(name = "id") val id: String,
	@Json(name = "photo") val photo: String = "",
	@Json(name = "artist") val artist: String = "",
	@Json(name = "song") val song: String = "",
	@Json(name = "likes") val likes: String = "0",
	@Json(name = "mp3id") val mp3Id: String? = null,
	@Json(name = "vote") val vote: String? = null,
	@Json(name = "thumb") val thumb: String = ""
)
