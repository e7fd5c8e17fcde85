/*
 * Declares password, username, gender, birthday, sign-up and deactivation calls; most of them
 * answer SuccessOrErrorResult so callers can show the server's message. Profile and badge reads
 * return nullable values.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.PasswordUpdateResult
import com.bribevan.domain.model.ProfileArtist
import com.bribevan.domain.model.UserProfile
import java.time.LocalDate

/** The signed-in user's account and profile on the server. */
interface UserAccountRepository {
    /**
     * Takes nullable fields plus the device id and token and answers PasswordUpdateResult.
     * changePassword takes non-null passwords only.
     */
    suspend fun updatePassword(
        currentPassword: String?,
        newPassword: String?,
        confirmNewPassword: String?,
        deviceId: String?,
        deviceToken: String?,
    ): PasswordUpdateResult

    suspend fun changePassword(
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String,
    ): SuccessOrErrorResult

    suspend fun checkUsername(username: String?): SuccessOrErrorResult
    /**
     * gender is the text and value its number, matching the gender and genderValue fields of
     * UserProfile.
     */
    suspend fun updateGender(gender: String?, value: Int): SuccessOrErrorResult
    suspend fun updateBirthday(birthday: LocalDate?): SuccessOrErrorResult
    /**
     * Both parameters default to null, so a bare call sends neither.
     */
    suspend fun getUserProfile(stats: Int? = null, username: String? = null): UserProfile?
    suspend fun getArtistBadges(username: String?): List<ProfileArtist>?

    suspend fun signup(
        name: String?,
        email: String?,
        password: String?,
        username: String?,
        checkOnly: Boolean,
        birthday: LocalDate?,
        gender: Int?,
    ): SuccessOrErrorResult

    suspend fun deactivateAccount(deviceId: String?, deviceToken: String?): SuccessOrErrorResult
}
