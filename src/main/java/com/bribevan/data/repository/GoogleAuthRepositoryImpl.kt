/*
 * Turns each Google sign-in network call into a domain result. startAuth returns a state string.
 * authenticate sends a caller-supplied state together with an ID token and a device id. The
 * response's state string then chooses a logged-in, signup-required or link-required branch.
 * Signup completion and link-code verification both produce a LoginResponse through
 * toLoginResponse. Network failures and malformed successful replies are logged to local and
 * remote sinks and become failed values: a message is kept only when the server sent one,
 * otherwise it is null.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.GoogleAuthStartRequestBody
import com.bribevan.data.service.model.GoogleAuthenticateRequestBody
import com.bribevan.data.service.model.GoogleLinkCodeVerifyRequestBody
import com.bribevan.data.service.model.GoogleSignupRequestBody
import com.bribevan.domain.model.GoogleAuthStartResult
import com.bribevan.domain.model.GoogleAuthenticateResult
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.GoogleAuthRepository
import java.time.LocalDate
import com.bribevan.data.service.model.ProviderAuthenticateResponse

/**
 * Google sign-in calls into [BribeVanAPI]: `google_auth_start`, `google_authenticate`,
 * `google_signup` and `google_link_code_verify`. Network failures are logged and mapped to
 * failed results.
 */
class GoogleAuthRepositoryImpl(
    private val api: BribeVanAPI
) : GoogleAuthRepository {

    override suspend fun startAuth(): GoogleAuthStartResult =
        when (val result = api.startGoogleAuth(GoogleAuthStartRequestBody())) {
            is NetworkResult.Success -> {
                // The state is copied to a local so the null check smart-casts it; success=true
                // with a null state still counts as declined.
                val state = result.data.state
                if (result.data.success && state != null) {
                    GoogleAuthStartResult.Started(state = state)
                } else {
                    // Only booleans for the success flag and for whether a state exists are
                    // logged, so the state value itself never reaches the log.
                    log(
                        LogPriority.Error,
                        tag = TAG,
                        msg = "google_auth_start declined: success=${result.data.success}, hasState=${state != null}"
                    )
                    // A declined reply keeps the server's msg, whereas the network-failure branch
                    // below passes null.
                    GoogleAuthStartResult.Failed(msg = result.data.msg)
                }
            }
            is NetworkResult.Failure -> {
                log(
                    priority = LogPriority.Error,
                    tag = TAG,
                    t = result.cause,
                    msg = "Failed to start Google auth"
                )
                GoogleAuthStartResult.Failed(null)
            }
        }

    override suspend fun authenticate(
        state: String,
        idToken: String,
        deviceId: String
    ): GoogleAuthenticateResult =
        when (val result = api.authenticateWithGoogle(
            GoogleAuthenticateRequestBody(state = state, idToken = idToken, deviceId = deviceId)
        )) {
            is NetworkResult.Success -> result.data.toAuthenticateResult()
            is NetworkResult.Failure -> {
                log(
                    priority = LogPriority.Error,
                    tag = TAG,
                    t = result.cause,
                    msg = "Failed to authenticate with Google"
                )
                GoogleAuthenticateResult.Failed(null)
            }
        }

    override suspend fun completeSignup(
        deviceId: String,
        name: String?,
        username: String?,
        birthday: LocalDate?,
        gender: Int
    ): LoginResponse {
        // The birthday is formatted with birthdayWireFormatter when present and sent as null
        // otherwise; the gender goes as its decimal string, so 2 is sent as "2".
        val request = GoogleSignupRequestBody(
            deviceId = deviceId,
            profileName = name,
            username = username,
            birthday = birthday?.format(birthdayWireFormatter),
            gender = gender.toString()
        )
        // Signup and link-code verification share the toLoginResponse conversion, and each passes
        // its own endpoint name to it.
        return when (val result = api.googleSignup(request)) {
            is NetworkResult.Success -> result.data.toLoginResponse("google_signup")
            is NetworkResult.Failure -> {
                log(
                    priority = LogPriority.Error,
                    tag = TAG,
                    t = result.cause,
                    msg = "Failed to complete Google signup"
                )
                LoginResponse.Error(null)
            }
        }
    }

    override suspend fun verifyLinkCode(
        email: String,
        code: String,
        deviceId: String
    ): LoginResponse {
        val request = GoogleLinkCodeVerifyRequestBody(
            email = email,
            code = code,
            deviceId = deviceId
        )
        return when (val result = api.verifyGoogleLinkCode(request)) {
            is NetworkResult.Success -> result.data.toLoginResponse("google_link_code_verify")
            is NetworkResult.Failure -> {
                log(
                    priority = LogPriority.Error,
                    tag = TAG,
                    t = result.cause,
                    msg = "Failed to verify Google link code"
                )
                LoginResponse.Error(null)
            }
        }
    }

    // Sends the message to the first accepting sink and the remaining ones, locally and remotely.
    private fun log(priority: LogPriority, tag: String, msg: String, t: Throwable? = null) {
        // The same iterator is handed to both calls, so sendToSinks receives it at whatever
        // position firstAcceptingSink left it.
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, tag)
        // When no sink accepts this priority and tag, the message is dropped without error.
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, tag, msg, t)
        }
    }

    private companion object {
        const val TAG = "GoogleAuthRepositoryImpl"
    }
}

/**
 * toAuthenticateResult logs with this top-level TAG; inside the class, TAG resolves to the
 * companion's constant of the same value.
 */
private const val TAG = "GoogleAuthRepositoryImpl"

/**
 * These are the state values toAuthenticateResult compares against; any other value, including
 * null, falls to its else branch and becomes Failed(null).
 */
private const val STATE_LOGGED_IN = "logged_in"
private const val STATE_SIGNUP_REQUIRED = "signup_required"
private const val STATE_LINK_REQUIRED = "link_required"

// Sends the message to the first accepting sink and the remaining ones, locally and remotely.
private fun log(priority: LogPriority, tag: String, msg: String, t: Throwable? = null) {
    // toAuthenticateResult uses this top-level log because it sits outside the class; calls inside
    // the class resolve to the member log instead.
    val destination = LogDestination.LocalAndRemote
    val iterator = LogSinks.sinks.iterator()
    val sink = Log.firstAcceptingSink(iterator, destination, priority, tag)
    if (sink != null) {
        Log.sendToSinks(sink, iterator, destination, priority, tag, msg, t)
    }
}

/**
 * Maps the flat `google_authenticate` response to its [GoogleAuthenticateResult] branch.
 */
internal fun ProviderAuthenticateResponse.toAuthenticateResult(): GoogleAuthenticateResult =
    when {
        // success is checked before state, so success=false returns Failed with the server msg
        // whatever state says.
        !success -> GoogleAuthenticateResult.Failed(msg = msg)
        state == STATE_LOGGED_IN -> {
            // The fields are copied to locals so the null checks smart-cast them. All three must
            // be present: for example, logged_in with a null deviceToken becomes Failed(null).
            val id = userId
            val sessionEmail = email
            val sessionDeviceToken = deviceToken
            if (id != null && sessionEmail != null && sessionDeviceToken != null) {
                GoogleAuthenticateResult.LoggedIn(
                    userId = id,
                    email = sessionEmail,
                    deviceToken = sessionDeviceToken
                )
            } else {
                // Only the presence of each field is logged, never the userId, email or token
                // values.
                log(
                    LogPriority.Error,
                    tag = TAG,
                    msg = "google_authenticate logged_in but fields missing: " +
                        "userId=${id != null}, email=${sessionEmail != null}, " +
                        "deviceToken=${sessionDeviceToken != null}"
                )
                GoogleAuthenticateResult.Failed(null)
            }
        }
        // Only email is required here; privateEmail, profileName and username are passed through
        // unchecked to prefill signup.
        state == STATE_SIGNUP_REQUIRED -> email
            ?.let { prefilledEmail ->
                GoogleAuthenticateResult.SignupRequired(
                    email = prefilledEmail,
                    privateEmail = privateEmail,
                    name = profileName,
                    username = username
                )
            }
            ?: run {
                log(LogPriority.Error, tag = TAG, msg = "google_authenticate signup_required without an email")
                GoogleAuthenticateResult.Failed(null)
            }
        // A link-required reply needs only the email that the link code is later verified against;
        // without it the result is Failed(null).
        state == STATE_LINK_REQUIRED -> email
            ?.let { linkEmail -> GoogleAuthenticateResult.LinkRequired(email = linkEmail) }
            ?: run {
                log(LogPriority.Error, tag = TAG, msg = "google_authenticate link_required without an email")
                GoogleAuthenticateResult.Failed(null)
            }
        else -> {
            // Unknown state value - don't crash, treat as malformed.
            log(LogPriority.Error, tag = TAG, msg = "google_authenticate returned unknown state: $state")
            // Here state is written into the log message in full, unlike the other branches, which
            // log only booleans.
            GoogleAuthenticateResult.Failed(null)
        }
    }
