package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.service.model.ProviderAuthenticateResponse
import com.bribevan.domain.model.GoogleAuthenticateResult

private const val TAG = "GoogleAuthRepositoryImpl"

/**
 * Compared by exact, case-sensitive string equality; any other value falls to the unknown-state
 * branch.
 */
private const val STATE_LOGGED_IN = "logged_in"
private const val STATE_SIGNUP_REQUIRED = "signup_required"
private const val STATE_LINK_REQUIRED = "link_required"

// Sends the message to the first accepting sink and the remaining ones, locally and remotely.
private fun log(priority: LogPriority, tag: String, msg: String, t: Throwable? = null) {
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
        // Success is checked first, so the state of a declined response is never read.
        !success -> GoogleAuthenticateResult.Failed(msg = msg)
        state == STATE_LOGGED_IN -> {
            // Copied into locals so the null checks smart-cast; all three must be present or the
            // login is treated as failed.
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
                // Logs only whether each field was present, never the email or token values.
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
        // Only the email is required. privateEmail, profileName and username are passed through as
        // they are.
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
        // A link cannot proceed without the email the code was sent to.
        state == STATE_LINK_REQUIRED -> email
            ?.let { linkEmail -> GoogleAuthenticateResult.LinkRequired(email = linkEmail) }
            ?: run {
                log(LogPriority.Error, tag = TAG, msg = "google_authenticate link_required without an email")
                GoogleAuthenticateResult.Failed(null)
            }
        else -> {
            // Unknown state value - don't crash, treat as malformed.
            log(LogPriority.Error, tag = TAG, msg = "google_authenticate returned unknown state: $state")
            GoogleAuthenticateResult.Failed(null)
        }
    }
