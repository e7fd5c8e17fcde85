/*
 * Holds a listening-stats summary decoded from JSON by a Moshi adapter generated from these
 * annotations, with each property read from the snake_case key named in its @Json. The song,
 * artist and podcast lists and the share-image strings have defaults, so missing keys give empty
 * values.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The top-song, top-song-day, top-artist-song and slide1 to slide8 properties are non-null with no
 * default, so the generated adapter rejects input that lacks any of them or sets one to null.
 */
@JsonClass(generateAdapter = true)
data class PlayStats(
    @Json(name = "songs")
    val songs: List<Song> = emptyList(),

    @Json(name = "top_song")
    val topSong: Song,

    @Json(name = "top_song_day")
    val topSongDay: TopSongDay,

    @Json(name = "artists")
    val artists: List<ArtistStats> = emptyList(),

    @Json(name = "top_artist_song")
    val topArtistSong: Song,

    @Json(name = "podcasts")
    val podcasts: List<Podcast> = emptyList(),

    @Json(name = "share_image")
    val shareImage: String = "",

    @Json(name = "share_image_bg_color")
    val shareImageBgColor: String = "",

    @Json(name = "share_image_button")
    val shareImageButton: String = "",

    @Json(name = "share_image_button_border")
    val shareImageButtonBorder: String = "",

    @Json(name = "share_image_title")
    val shareImageTitle: String = "",

    @Json(name = "slide1")
    val slide1: Slide1,

    @Json(name = "slide2")
    val slide2: Slide2,

    @Json(name = "slide3")
    val slide3: Slide3,

    @Json(name = "slide4")
    val slide4: Slide4,

    @Json(name = "slide5")
    val slide5: Slide5,

    @Json(name = "slide6")
    val slide6: Slide6,

    @Json(name = "slide7")
    val slide7: Slide7,

    @Json(name = "slide8")
    val slide8: Slide8
)
