package com.bribevan.domain.repository

import com.bribevan.domain.model.LoginResponse
import java.time.LocalDate

/** What the Google and Apple sign-in repositories share: finishing a sign-up, linking an account. */
interface ProviderAccountRepository {
    suspend fun completeSignup(
        deviceId: String,
        name: String?,
        username: String?,
        birthday: LocalDate?,
        gender: Int,
    ): LoginResponse

    suspend fun verifyLinkCode(email: String, code: String, deviceId: String): LoginResponse
}
