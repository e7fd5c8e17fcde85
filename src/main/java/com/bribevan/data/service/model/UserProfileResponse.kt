/*
 * User profile answer. Only name, firstname, lastname and custom_photo are required, and every
 * other key has a default. custom_photo and remove_photo are integers, and followers_count and
 * following_count arrive as strings that are empty when missing. The playlists, artists and
 * selfies lists default to null rather than empty, so an absent list differs from an empty one.
 * The artist, playlist and song counts are separate fields, and nothing here ties them to the
 * sizes of those lists.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class UserProfileResponse(
    val name: String,
    val firstname: String,
    val lastname: String,
    val email: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    val bio: String? = null,
    val username: String? = null,
    val photo: String? = null,
    @SerialName("share_link") val shareLink: String? = null,
    @SerialName("default_photo") val defaultPhoto: String? = null,
    @SerialName("custom_photo") val customPhoto: Int,
    @SerialName("remove_photo") val removePhoto: Int? = null,
    @SerialName("artists_count") val artistsCount: Int = 0,
    @SerialName("playlists_count") val playlistsCount: Int = 0,
    @SerialName("songs_count") val songsCount: Int = 0,
    val playlists: List<ProfilePlaylist>? = null,
    val artists: List<ProfileArtist>? = null,
    val selfies: List<RemoteSelfie>? = null,
    val self: Boolean = false,
    val following: Boolean = false,
    @SerialName("followed_by_user") val followedByUser: Boolean = false,
    @SerialName("followers_count") val followersCount: String = "",
    @SerialName("following_count") val followingCount: String = "",
    val subscription: Boolean = false,
    val verify: Boolean = false,
    val gender: String? = null,
    @SerialName("gender_value") val genderValue: Int? = null,
    val birthday: String? = null,
    @SerialName("birthday_string") val birthdayFormatted: String? = null,
    @SerialName("listening_activity") val listeningActivity: ListeningActivityResponse? = null,
    @SerialName("listening_activity_visibility") val listeningActivityVisibility: Int? = null,
    @SerialName("has_password") val hasPassword: Boolean = false,
)
