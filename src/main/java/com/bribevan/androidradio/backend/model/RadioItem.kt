/*
 * Holds one radio entry decoded by Moshi's generated adapter. Only mp3Id and vote may be absent
 * from the JSON; the other six fields are required non-null strings.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RadioItem(
    @Json(name = "photo")
    val photo: String,
    @Json(name = "artist")
    val artist: String,
    @Json(name = "song")
    val song: String,
    @Json(name = "likes")
    val likes: String,
    @Json(name = "id")
    val id: String,
    @Json(name = "mp3id")
    val mp3Id: String? = null,
    @Json(name = "vote")
    val vote: String? = null,
    @Json(name = "thumb")
    val thumb: String
)
