package com.bribevan.domain.model

import java.time.LocalDate
import java.time.format.DateTimeParseException

/** A user's profile as the server returns it, for the user or for another user. */
data class UserProfile(
    val name: String,
    val email: String?,
    val displayName: String?,
    val bio: String?,
    val username: String?,
    val photo: String?,
    val shareLink: String?,
    val defaultPhoto: String?,
    val customPhoto: Int,
    val removePhoto: Int?,
    val artistsCount: Int,
    val playlistsCount: Int,
    val songsCount: Int,
    val playlists: List<UserProfilePlaylist>?,
    val artists: List<ProfileArtist>?,
    val listeningActivity: ListeningActivity? = null,
    val listeningActivityVisibility: ListeningActivityVisibility? = null,
    val isSelf: Boolean,
    val isFollowing: Boolean,
    val followsYou: Boolean,
    val followersCount: String,
    val followingCount: String,
    val hasActiveSubscription: Boolean,
    val verify: Boolean,
    val hasPassword: Boolean,
    val gender: String?,
    val genderValue: Int?,
    val birthday: String?,
    val birthdayFormatted: String?,
) {
    /** [birthday] ("yyyy-MM-dd") as a date; null when absent or not a date. */
    val birthdayAsLocalDate: LocalDate?
        get() = birthday?.let {
            try {
                LocalDate.parse(it)
            } catch (e: DateTimeParseException) {
                null
            }
        }
}
