/*
 * Holds an id and two strings; @JsonClass requests a generated Moshi adapter.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoInAlbum(
	@Json(name="id") val id: Long,
	@Json(name="photo") val photo: String,
	@Json(name="thumb") val thumb: String)
