package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.service.model.ProviderAuthenticateResponse
import com.bribevan.domain.model.AppleAuthenticateResult

/**
 * Same text as the companion TAG in AppleAuthRepositoryImpl, so both files log under one tag.
 */
private const val TAG = "AppleAuthRepositoryImpl"

// `state` values the server returns.
private const val STATE_SIGNUP_REQUIRED = "signup_required"
private const val STATE_LINK_REQUIRED = "link_required"
private const val STATE_LOGGED_IN = "logged_in"

/** Map the authenticate HTTP body onto its domain outcome. */
internal fun ProviderAuthenticateResponse.toAppleAuthenticateResult(): AppleAuthenticateResult = when {
    // success is checked first. When it is false, state and every other field are ignored and the
    // server msg is surfaced.
    !success -> AppleAuthenticateResult.Failed(msg)
    state == STATE_SIGNUP_REQUIRED -> {
        // Copied into a local so the null check smart-casts it. Only email is required here;
        // privateEmail and the name and username suggestions may be null.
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
            AppleAuthenticateResult.SignupRequired(
                email = needEmail,
                privateEmail = privateEmail,
                name = profileName,
                username = username
            )
        }
    }
    state == STATE_LINK_REQUIRED -> {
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
        val accountUserId = userId
        val token = deviceToken
        val accountEmail = email
        // All three fields must be present. The log records only which ones are missing, never
        // their values, so the device token stays out of logs.
        if (accountUserId == null || token == null || accountEmail == null) {
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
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
        // States are matched exactly and case-sensitively. Any other value, including null
        // (printed as "null"), is logged and treated as a failure.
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
