package com.bribevan.domain.repository

import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.model.SessionResumeResult
import com.bribevan.domain.model.SignupEmailCheckResult

/**
 * Repository for managing user authentication and login operations.
 */
interface LoginRepository {

    /**
     * Authenticates a user with email and password credentials.
     *
     * @param email User's email address
     * @param password User's password
     * @param deviceId Device identifier
     * @return LoginResponse containing the authenticated user's information
     */
    suspend fun login(
        email: String,
        password: String,
        deviceId: String
    ): LoginResponse

    /**
     * Resumes auth session when the app already stored [deviceToken].
     */
    suspend fun resumeSession(
        deviceId: String,
        deviceToken: String
    ): SessionResumeResult

    /**
     * Logs out the session for the given [deviceId].
     */
    suspend fun logoutWithDevice(deviceId: String)

    /**
     * Checks whether an email can be used for signup or already has an account.
     */
    suspend fun checkSignupEmail(email: String): SignupEmailCheckResult

    /**
     * Requests a login code to be sent to the given email
     *
     * @param email User's email address
     * @return SuccessOrErrorResult with the outcome of the request
     */
    suspend fun requestLoginCode(email: String) : SuccessOrErrorResult


    /**
     * Verifies the login code received for the submitted email
     *
     * @param email User's email address
     * @param code Code received in user's email
     * @param deviceId Device identifier
     * @return LoginResponse containing the authenticated user's information
     */
    suspend fun verifyLoginCode(email: String, code: String, deviceId: String) : LoginResponse
}
