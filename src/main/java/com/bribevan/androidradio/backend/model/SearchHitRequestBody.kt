/*
 * Builds a JSON request body for a search hit, with snake_case keys mapped through Moshi's
 * generated adapter, and a converter that fills it from the SearchHit domain model.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.bribevan.androidradio.search.domain.SearchHit

/**
 * Every field is nullable and defaults to null, so a body can be built with only some fields set.
 */
@JsonClass(generateAdapter = true)
data class SearchHitRequestBody(
    @Json(name = "type") val type: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "album_album") val albumAlbum: String? = null,
    @Json(name = "album_artist") val albumArtist: String? = null,
    @Json(name = "album_id") val albumId: String? = null,
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "song") val song: String? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "short_date") val shortDate: String? = null
)

/**
 * This top-level function, not an extension, is called as fromDomain(hit) and copies all ten
 * SearchHit fields by matching name, without changing their values.
 */
fun fromDomain(domain: SearchHit): SearchHitRequestBody =
    SearchHitRequestBody(
        type = domain.type,
        name = domain.name,
        albumAlbum = domain.albumAlbum,
        albumArtist = domain.albumArtist,
        albumId = domain.albumId,
        artist = domain.artist,
        song = domain.song,
        id = domain.id,
        title = domain.title,
        shortDate = domain.shortDate
    )
