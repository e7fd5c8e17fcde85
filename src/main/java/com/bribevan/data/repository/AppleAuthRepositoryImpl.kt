/*
 * Turns Sign in with Apple calls to the backend API into domain outcomes. Each public operation
 * builds a request body, awaits the `api` call, and maps a successful body onto a domain result.
 * On a network failure it logs an Error to local and remote sinks and returns a failure with a
 * null message. The authenticate body goes through the file-level extension, which branches on the
 * server's `state` string and checks the fields each state needs. The `codeChallenge` sent to
 * `startAuth` and the `codeVerifier` later sent to `authenticate` form the pair for one sign-in
 * attempt.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.AppleAuthStartRequestBody
import com.bribevan.data.service.model.AppleAuthenticateRequestBody
import com.bribevan.data.service.model.AppleLinkCodeVerifyRequestBody
import com.bribevan.data.service.model.AppleSignupRequestBody
import com.bribevan.domain.model.AppleAuthStartResult
import com.bribevan.domain.model.AppleAuthenticateResult
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.AppleAuthRepository

import java.time.LocalDate
import com.bribevan.data.service.model.ProviderAuthenticateResponse

/** Sign in with Apple: start, authenticate, signup and link-code verification. */
class AppleAuthRepositoryImpl(
    private val api: BribeVanAPI
) : AppleAuthRepository {

    /**
     * Returns Started only when the server reports success and also supplies a URL. For example,
     * success=true with a null `authorizationUrl` still yields Failed with the server's `msg`.
     */
    override suspend fun startAuth(deviceId: String, state: String, codeChallenge: String): AppleAuthStartResult {
        return when (val result = api.startAppleAuth(AppleAuthStartRequestBody(deviceId, state, codeChallenge))) {
            is NetworkResult.Success -> {
                // The URL is copied into a local `val` so the null check below smart-casts it to
                // non-null for `Started`.
                val url = result.data.authorizationUrl
                if (result.data.success && url != null) {
                    AppleAuthStartResult.Started(url)
                } else {
                    // Each log site takes a fresh iterator over the sinks and builds the message
                    // only if `firstAcceptingSink` finds a sink for this destination, priority and
                    // tag. It then hands that sink and the same iterator to `sendToSinks`.
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                    if (sink != null) {
                        // The message records only the success flag and whether a URL was present,
                        // not the URL itself.
                        Log.sendToSinks(
                            sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                            "apple_android_auth_start declined: success=${result.data.success}, hasUrl=${url != null}",
                            null
                        )
                    }
                    // Passes the server's `msg` through as is, so it may be null.
                    AppleAuthStartResult.Failed(result.data.msg)
                }
            }
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                        "Failed to start Apple auth", result.cause
                    )
                }
                // A transport failure has no server message, so the result carries null and
                // `result.cause` reaches only the log.
                AppleAuthStartResult.Failed(null)
            }
        }
    }

    /**
     * A successful HTTP body still has to go through `toAppleAuthenticateResult`, which can itself
     * return Failed.
     */
    override suspend fun authenticate(
        code: String,
        state: String,
        deviceId: String,
        codeVerifier: String
    ): AppleAuthenticateResult {
        return when (val result = api.authenticateWithApple(
            AppleAuthenticateRequestBody(code, state, deviceId, codeVerifier)
        )) {
            is NetworkResult.Success -> result.data.toAppleAuthenticateResult()
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                        "Failed to authenticate with Apple", result.cause
                    )
                }
                AppleAuthenticateResult.Failed(null)
            }
        }
    }

    /**
     * Nullable profile fields pass through unchanged.
     */
    override suspend fun completeSignup(
        deviceId: String,
        name: String?,
        username: String?,
        birthday: LocalDate?,
        gender: Int
    ): LoginResponse {
        // `birthday` is formatted with `birthdayWireFormatter` only when present. `gender` is sent
        // as its decimal string, for example 2 becomes "2".
        val request = AppleSignupRequestBody(
            deviceId = deviceId,
            profileName = name,
            username = username,
            birthday = birthday?.let(birthdayWireFormatter::format),
            gender = gender.toString()
        )
        // The label passed to `toLoginResponse` ("apple_signup") is what tells this call apart
        // from the link-code path, which passes its own label.
        return when (val result = api.appleSignup(request)) {
            is NetworkResult.Success -> result.data.toLoginResponse("apple_signup")
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                        "Failed to complete Apple signup", result.cause
                    )
                }
                // Network failure maps to `LoginResponse.Error` with no message; the cause goes
                // only to the log.
                LoginResponse.Error(null)
            }
        }
    }

    override suspend fun verifyLinkCode(email: String, code: String, deviceId: String): LoginResponse {
        // Same pattern as signup. The body is turned into a `LoginResponse` with the label
        // "apple_link_code_verify".
        return when (val result = api.verifyAppleLinkCode(AppleLinkCodeVerifyRequestBody(email, code, deviceId))) {
            is NetworkResult.Success -> result.data.toLoginResponse("apple_link_code_verify")
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                        "Failed to verify Apple link code", result.cause
                    )
                }
                LoginResponse.Error(null)
            }
        }
    }

    /**
     * Inside the class, `TAG` resolves to this companion constant.
     */
    private companion object {
        const val TAG = "AppleAuthRepositoryImpl"
    }
}

/**
 * The file-level extension below sits outside the class, so its log calls use this constant.
 */
private const val TAG = "AppleAuthRepositoryImpl"

// `state` values the server returns.
private const val STATE_SIGNUP_REQUIRED = "signup_required"
/**
 * The `when` below matches these with exact, case-sensitive string equality.
 */
private const val STATE_LINK_REQUIRED = "link_required"
private const val STATE_LOGGED_IN = "logged_in"

/** Map the authenticate HTTP body onto its domain outcome. */
internal fun ProviderAuthenticateResponse.toAppleAuthenticateResult(): AppleAuthenticateResult = when {
    // This branch is checked first, so an unsuccessful body returns Failed with the server's `msg`
    // whatever its `state` is.
    !success -> AppleAuthenticateResult.Failed(msg)
    state == STATE_SIGNUP_REQUIRED -> {
        // Copying `email` into a local lets the null check smart-cast it. A signup-required answer
        // without an email is treated as a failure, not as a partial result.
        val needEmail = email
        if (needEmail == null) {
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                    "apple_android_authenticate signup_required without an email", null
                )
            }
            AppleAuthenticateResult.Failed(null)
        } else {
            // `privateEmail`, `profileName` and `username` are forwarded even when null; only
            // `email` is required here.
            AppleAuthenticateResult.SignupRequired(
                email = needEmail,
                privateEmail = privateEmail,
                name = profileName,
                username = username
            )
        }
    }
    state == STATE_LINK_REQUIRED -> {
        // A link-required answer also needs an email. Without one it is logged and becomes
        // Failed(null).
        val linkEmail = email
        if (linkEmail == null) {
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                    "apple_android_authenticate link_required without an email", null
                )
            }
            AppleAuthenticateResult.Failed(null)
        } else {
            AppleAuthenticateResult.LinkRequired(email = linkEmail, privateEmail = privateEmail)
        }
    }
    state == STATE_LOGGED_IN -> {
        // All three of userId, deviceToken and email must be present, or the login is rejected.
        // Each is copied to a local so the combined null check smart-casts all of them.
        val accountUserId = userId
        val token = deviceToken
        val accountEmail = email
        if (accountUserId == null || token == null || accountEmail == null) {
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                // The log records only whether each field was present, for example userId=true,
                // email=false, deviceToken=true, never the values.
                Log.sendToSinks(
                    sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                    "apple_android_authenticate logged_in but fields missing: " +
                        "userId=${accountUserId != null}, email=${accountEmail != null}, deviceToken=${token != null}",
                    null
                )
            }
            AppleAuthenticateResult.Failed(null)
        } else {
            AppleAuthenticateResult.LoggedIn(accountUserId, accountEmail, token)
        }
    }
    else -> {
        // Any other state, including a null one, is logged with its raw value and mapped to
        // Failed(null).
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
        if (sink != null) {
            Log.sendToSinks(
                sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG,
                "apple_android_authenticate returned unknown state: $state", null
            )
        }
        AppleAuthenticateResult.Failed(null)
    }
}
