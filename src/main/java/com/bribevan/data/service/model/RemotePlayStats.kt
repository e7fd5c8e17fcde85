/*
 * Holds a decoded play-statistics payload: song, artist and podcast lists, featured top items,
 * share-image strings and eight per-slide objects, all read through kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemotePlayStats(
    val songs: List<Song> = emptyList(),
    @SerialName("top_song") val topSong: Song,
    @SerialName("top_song_day") val topSongDay: TopSongDay,
    val artists: List<ArtistStats> = emptyList(),
    @SerialName("top_artist_song") val topArtistSong: Song,
    val podcasts: List<Podcast> = emptyList(),
    @SerialName("share_image") val shareImage: String = "",
    @SerialName("share_image_bg_color") val shareImageBgColor: String = "",
    @SerialName("share_image_button") val shareImageButton: String = "",
    @SerialName("share_image_button_border") val shareImageButtonBorder: String = "",
    @SerialName("share_image_title") val shareImageTitle: String = "",
    val slide1: Slide1,
    val slide2: Slide2,
    val slide3: Slide3,
    val slide4: Slide4,
    val slide5: Slide5,
    val slide6: Slide6,
    val slide7: Slide7,
    val slide8: Slide8
)
