/*
 * Models one section decoded from JSON with Moshi, with a required type and id plus optional
 * content, links and display flags.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fills absent optional keys from these defaults, so missing flags
 * become false and missing strings or items null, while an explicit JSON null stays null.
 */
@JsonClass(generateAdapter = true)
data class Section(
    @Json(name = "type")
    val type: String,
    @Json(name = "id")
    val id: String,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "photo")
    val photo: String? = null,
    @Json(name = "show_link")
    val showLink: Boolean? = false,
    @Json(name = "items")
    val items: List<HomeItem>? = null,
    @Json(name = "hide_icon")
    val hideIcon: Boolean? = false,
    @Json(name = "top_margin")
    val topMargin: Boolean? = false,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "playlist")
    val playlist: String? = null,
)
