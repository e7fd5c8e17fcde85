/*
 * Turns account and profile requests into single BribeVanAPI calls and maps each NetworkResult
 * into a domain result. On success, most methods read the response's success flag and msg, so a
 * server refusal becomes an Error or Failed that carries the server's message. A transport failure
 * becomes null, Error(null) or Failed(null), so callers can tell it apart from a refusal by the
 * missing message. updatePassword, checkUsername and deactivateAccount also log that failure at
 * error priority to local and remote sinks, while the other methods return without logging.
 * Profile calls copy service models field by field into domain models.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.DeactivateAccountRequestBody
import com.bribevan.data.service.model.PasswordUpdateRequestBody
import com.bribevan.data.service.model.ProfileArtist
import com.bribevan.data.service.model.UsernameCheckRequestBody
import com.bribevan.data.service.model.toDomainOrNull
import com.bribevan.domain.model.ListeningActivityVisibility
import com.bribevan.domain.model.PasswordUpdateResult
import com.bribevan.domain.model.ProfilePlaylistItem
import com.bribevan.domain.model.UserProfile
import com.bribevan.domain.model.UserProfilePlaylist
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import java.time.LocalDate

/**
 * Holds nothing but the api reference, so calls share no state and each one goes to the network.
 */
class UserAccountRepositoryImpl(
    private val api: BribeVanAPI,
) : UserAccountRepository {
    /**
     * PasswordUpdateRequestBody is built positionally with the new password first and the current
     * password last, so reordering arguments here silently sends the wrong fields. A success reply
     * yields one of three outcomes. Example: success=true with token "t1" gives Success("t1").
     * success=true with no token gives MalformedResponse. success=false gives Failed(msg).
     */
    override suspend fun updatePassword(
        currentPassword: String?,
        newPassword: String?,
        confirmNewPassword: String?,
        deviceId: String?,
        deviceToken: String?,
    ): PasswordUpdateResult =
        when (val result = api.updatePassword(PasswordUpdateRequestBody(newPassword, confirmNewPassword, deviceId, deviceToken, currentPassword))) {
            is NetworkResult.Success -> {
                // Copied into a local so the null check in the first branch smart-casts it to a
                // non-null String for PasswordUpdateResult.Success.
                val responseDeviceToken = result.data.deviceToken
                when {
                    // This branch must stay first, because the next branch matches every
                    // successful reply, whether or not a token is present.
                    result.data.success && responseDeviceToken != null ->
                        PasswordUpdateResult.Success(responseDeviceToken)

                    result.data.success -> {
                        // Reported as a non-fatal rather than thrown, so the caller still gets a
                        // result. The tag is spelled out here instead of using TAG.
                        Log.recordNonFatal("UserAccountRepositoryImpl", IllegalStateException("user_password_update succeeded without a device_token"))
                        PasswordUpdateResult.MalformedResponse
                    }

                    else ->
                        PasswordUpdateResult.Failed(result.data.msg)
                }
            }

            is NetworkResult.Failure -> {
                // The same iterator is passed to both Log calls, so the sink search and the send
                // run over one walk of LogSinks.sinks. The message, including result.describe(),
                // is only built when a sink accepts the entry.
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "UserAccountRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(
                        sink,
                        iterator,
                        LogDestination.LocalAndRemote,
                        LogPriority.Error,
                        "UserAccountRepositoryImpl",
                        "Failed to update password: ${result.describe()}",
                        null,
                    )
                }
                // Failed(null) marks a transport failure, as opposed to a server refusal that
                // carries msg.
                PasswordUpdateResult.Failed(null)
            }
        }

    /**
     * Sends the current password with the new one (set_password); the server checks the current
     * one. A network failure is returned as Error(null).
     */
    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String,
    ): SuccessOrErrorResult =
        when (val result = api.updatePassword(
            PasswordUpdateRequestBody(newPassword, confirmNewPassword, null, null, currentPassword)
        )) {
            is NetworkResult.Success ->
                if (result.data.success) SuccessOrErrorResult.Success
                else SuccessOrErrorResult.Error(result.data.msg)

            is NetworkResult.Failure -> SuccessOrErrorResult.Error(null)
        }

    /**
     * On success, the server's verdict on the username is passed through as Success or Error(msg).
     */
    override suspend fun checkUsername(username: String?): SuccessOrErrorResult =
        when (val result = api.checkUsername(UsernameCheckRequestBody(username))) {
            is NetworkResult.Success ->
                when {
                    result.data.success -> SuccessOrErrorResult.Success
                    else -> SuccessOrErrorResult.Error(result.data.msg)
                }

            is NetworkResult.Failure -> {
                // Same logging pattern as in updatePassword, with a message naming the username
                // check.
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "UserAccountRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(
                        sink,
                        iterator,
                        LogDestination.LocalAndRemote,
                        LogPriority.Error,
                        "UserAccountRepositoryImpl",
                        "user_username_check failed: ${result.describe()}",
                        null,
                    )
                }
                // Returned whether or not any sink accepted the log entry.
                SuccessOrErrorResult.Error(null)
            }
        }

    override suspend fun updateGender(
        gender: String?,
        value: Int,
    ): SuccessOrErrorResult {
        // The request body is a one-entry map whose "gender" key holds the numeric value.
        val map = mutableMapOf("gender" to value)
        return when (val result = api.updateUserGender(map)) {
            is NetworkResult.Success ->
                when {
                    result.data.success -> SuccessOrErrorResult.Success
                    else -> SuccessOrErrorResult.Error(result.data.msg)
                }

            is NetworkResult.Failure -> SuccessOrErrorResult.Error(null)
        }
    }

    override suspend fun updateBirthday(birthday: LocalDate?): SuccessOrErrorResult {
        // Uses the same birthdayWireFormatter as signup, so both endpoints receive the date in one
        // format.
        val map = mutableMapOf("birthday" to birthdayWireFormatter.format(birthday))
        return when (val result = api.updateBirthday(map)) {
            is NetworkResult.Success ->
                when {
                    result.data.success -> SuccessOrErrorResult.Success
                    else -> SuccessOrErrorResult.Error(result.data.msg)
                }

            is NetworkResult.Failure -> SuccessOrErrorResult.Error(null)
        }
    }

    /**
     * Returns null on any transport failure, without logging, so null means "no profile could be
     * loaded" rather than "empty profile".
     */
    override suspend fun getUserProfile(
        stats: Int?,
        username: String?,
    ): UserProfile? =
        when (val result = api.getUserProfile(stats, username)) {
            is NetworkResult.Success ->
                result.data.let {
                    // Most fields are copied under the same name, but self, following,
                    // followedByUser and subscription become isSelf, isFollowing, followsYou and
                    // hasActiveSubscription. When adding a field, update both the service model
                    // and this constructor call.
                    UserProfile(
                        name = it.name,
                        email = it.email,
                        displayName = it.displayName,
                        bio = it.bio,
                        username = it.username,
                        photo = it.photo,
                        shareLink = it.shareLink,
                        defaultPhoto = it.defaultPhoto,
                        customPhoto = it.customPhoto,
                        removePhoto = it.removePhoto,
                        artistsCount = it.artistsCount,
                        playlistsCount = it.playlistsCount,
                        songsCount = it.songsCount,
                        playlists =
                            it.playlists?.map { playlist ->
                                UserProfilePlaylist(
                                    name = playlist.name,
                                    playlist =
                                        ProfilePlaylistItem(
                                            id = playlist.playlist.id,
                                            title = playlist.playlist.title,
                                            itemsCount = playlist.playlist.itemsCount,
                                            createdAt = playlist.playlist.createdAt,
                                            type = playlist.playlist.type,
                                            subType = playlist.playlist.subType,
                                            shareLink = playlist.playlist.shareLink,
                                            count = playlist.playlist.count,
                                            followers = playlist.playlist.followers,
                                            `public` = playlist.playlist.`public`,
                                            lastUpdatedAt = playlist.playlist.lastUpdatedAt,
                                            customPhoto = playlist.playlist.customPhoto,
                                            photo = playlist.playlist.photo,
                                            thumbnail = playlist.playlist.thumbnail,
                                            createdBy = playlist.playlist.createdBy,
                                            myplaylist = playlist.playlist.myplaylist,
                                        ),
                                    hideName = playlist.hideName,
                                )
                            },
                        artists = it.artists?.map { artist -> artist.toDomain() },
                        listeningActivity = it.listeningActivity?.toDomainOrNull(),
                        listeningActivityVisibility =
                            ListeningActivityVisibility.entries
                                .find { visibility ->
                                    visibility.value == it.listeningActivityVisibility
                                },
                        isSelf = it.self,
                        isFollowing = it.following,
                        followsYou = it.followedByUser,
                        followersCount = it.followersCount,
                        followingCount = it.followingCount,
                        hasActiveSubscription = it.subscription,
                        verify = it.verify,
                        hasPassword = it.hasPassword,
                        gender = it.gender,
                        genderValue = it.genderValue,
                        birthday = it.birthday,
                        birthdayFormatted = it.birthdayFormatted,
                    )
                }

            is NetworkResult.Failure -> null
        }

    /**
     * Failure gives null, while a successful reply with no badges gives an empty list, so callers
     * can tell the two cases apart.
     */
    override suspend fun getArtistBadges(username: String?): List<com.bribevan.domain.model.ProfileArtist>? =
        when (val result = api.getUserArtistBadges(username)) {
            is NetworkResult.Success -> result.data.map { it.toDomain() }
            is NetworkResult.Failure -> null
        }

    /**
     * The receiver is the imported service ProfileArtist. The domain class shares its simple name,
     * so it is written fully qualified here and in getArtistBadges. getUserProfile reuses this
     * mapping for its artists list.
     */
    private fun ProfileArtist.toDomain(): com.bribevan.domain.model.ProfileArtist =
        com.bribevan.domain.model
            .ProfileArtist(
                name = name,
                id = id,
                photo = photo,
                type = type,
                shareLink = shareLink,
                badgeUrl = badgeUrl,
                badgeColor = badgeColor,
                badgeMonth = badgeMonth,
            )

    /**
     * With checkOnly set, the same form is sent with check_only=1. The result still arrives as
     * Success or Error(msg), as for a real signup.
     */
    override suspend fun signup(
        name: String?,
        email: String?,
        password: String?,
        username: String?,
        checkOnly: Boolean,
        birthday: LocalDate?,
        gender: Int?,
    ): SuccessOrErrorResult {
        // The map allows null values, so a null name, email, password or username stays in the map
        // as a null entry instead of being dropped. The email is sent under both email and
        // email_confirm.
        val map =
            mutableMapOf<String, String?>(
                "profile_name" to name,
                "email" to email,
                "email_confirm" to email,
                "password" to password,
                "username" to username,
            )
        // With checkOnly false, no check_only key is added at all; "0" is never sent.
        if (checkOnly) map["check_only"] = "1"
        // Birthday and gender are added only when non-null. Example: checkOnly=true,
        // birthday=null, gender=2 gives the five base keys plus check_only="1" and gender="2".
        birthday?.let { map["birthday"] = birthdayWireFormatter.format(it) }
        gender?.let { map["gender"] = it.toString() }

        return when (val result = api.signup(map)) {
            is NetworkResult.Success ->
                when {
                    result.data.success -> SuccessOrErrorResult.Success
                    else -> SuccessOrErrorResult.Error(result.data.msg)
                }

            is NetworkResult.Failure -> SuccessOrErrorResult.Error(null)
        }
    }

    /**
     * Sends the device id and token with the deactivation request. Success and server refusal map
     * as in checkUsername.
     */
    override suspend fun deactivateAccount(
        deviceId: String?,
        deviceToken: String?,
    ): SuccessOrErrorResult =
        when (val result = api.deactivateAccount(DeactivateAccountRequestBody(deviceId, deviceToken))) {
            is NetworkResult.Success ->
                when {
                    result.data.success -> SuccessOrErrorResult.Success
                    else -> SuccessOrErrorResult.Error(result.data.msg)
                }

            is NetworkResult.Failure -> {
                // Same logging pattern as in updatePassword, with a message naming account
                // deactivation, before returning Error(null).
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "UserAccountRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(
                        sink,
                        iterator,
                        LogDestination.LocalAndRemote,
                        LogPriority.Error,
                        "UserAccountRepositoryImpl",
                        "Failed to deactivate account: ${result.describe()}",
                        null,
                    )
                }
                SuccessOrErrorResult.Error(null)
            }
        }
}

private const val TAG: String = "UserAccountRepositoryImpl"
