@file:JvmName("SearchHitRequestBodyKt")

package com.bribevan.androidradio.backend.model

import com.bribevan.androidradio.search.domain.SearchHit

/**
 * Copies each SearchHit field one-to-one, so any null in the hit stays null here.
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
