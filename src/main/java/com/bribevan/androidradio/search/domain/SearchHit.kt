/*
 * Holds one search hit as nullable strings, each defaulting to null, so a hit can be built with
 * any subset of fields.
 */
package com.bribevan.androidradio.search.domain

data class SearchHit(
    val type: String? = null,
    val name: String? = null,
    val albumAlbum: String? = null,
    val albumArtist: String? = null,
    val albumId: String? = null,
    val artist: String? = null,
    val song: String? = null,
    val id: String? = null,
    val title: String? = null,
    val shortDate: String? = null
)
