/*
 * Holds a user profile decoded from JSON by Moshi, mapping keys such as display_name and
 * followers_count onto Kotlin properties. Profile text fields, photo flags, counts, follow state
 * and nested lists of playlists, artists and Selfie items all arrive together in this one object.
 */
package com.bribevan.androidradio.profile.ui.model

import com.bribevan.androidradio.backend.model.Selfie
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time. name, firstname, lastname and customPhoto have no
 * defaults, so a response missing any of them fails to parse. Every other absent key takes its
 * default: followersCount becomes the string "0", and playlists stays null.
 */
@JsonClass(generateAdapter = true)
class UserInfo(

    @Json(name = "name")
    val name: String,

    @Json(name = "firstname")
    val firstname: String,

    @Json(name = "lastname")
    val lastname: String,

    @Json(name = "email")
    val email: String? = null,

    @Json(name = "display_name")
    val displayName: String? = null,

    @Json(name = "bio")
    val bio: String? = null,

    @Json(name = "username")
    val username: String? = null,

    @Json(name = "photo")
    val photo: String? = null,

    @Json(name = "share_link")
    val shareLink: String? = null,

    @Json(name = "default_photo")
    val defaultPhoto: String? = null,

    @Json(name = "custom_photo")
    val customPhoto: Int,

    @Json(name = "remove_photo")
    val removePhoto: Int? = null,

    @Json(name = "artists_count")
    val artistsCount: Int = 0,

    @Json(name = "playlists_count")
    val playlistsCount: Int = 0,

    @Json(name = "songs_count")
    val songsCount: Int = 0,

    @Json(name = "playlists")
    val playlists: List<ProfilePlaylist>? = null,

    @Json(name = "artists")
    val artists: List<ProfileArtist>? = null,

    @Json(name = "selfies")
    val selfies: List<Selfie>? = null,

    @Json(name = "self")
    val self : Boolean = false,

    @Json(name = "following")
    val following: Boolean = false,

    @Json(name = "followed_by_user")
    val followedByUser: Boolean = false,

    @Json(name = "followers_count")
    val followersCount: String = "0",

    @Json(name = "following_count")
    val followingCount: String = "0",

    @Json(name = "subscription")
    val subscription: Boolean = false,

    @Json(name = "verify")
    val verify: Boolean = false
)
