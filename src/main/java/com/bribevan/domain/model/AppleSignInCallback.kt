/*
 * Turns the parts of an incoming callback URI into a sign-in result. It returns null when the
 * scheme, host or path don't match. When they do, an error parameter takes priority and gives an
 * Error. A missing or empty code or state also gives an Error of kind Failed. Otherwise the result
 * is Success.
 */
package com.bribevan.domain.model

import com.bribevan.domain.model.AppleSignInCallback.Error
import com.bribevan.domain.model.AppleSignInCallback.Kind
import com.bribevan.domain.model.AppleSignInCallback.Kind.Canceled
import com.bribevan.domain.model.AppleSignInCallback.Kind.Expired
import com.bribevan.domain.model.AppleSignInCallback.Kind.Failed
import com.bribevan.domain.model.AppleSignInCallback.Success

sealed interface AppleSignInCallback {
    val state: String?

    data class Success(val code: String, override val state: String) : AppleSignInCallback

    data class Error(val kind: Kind, override val state: String?) : AppleSignInCallback

    enum class Kind { Canceled, Expired, Failed }
}

private const val CALLBACK_SCHEME = "bribevan"

private const val CALLBACK_HOST = "app"

private const val CALLBACK_PATH = "apple_sign_in"

fun appleSignInCallbackOrNull(
    scheme: String?,
    host: String?,
    path: String?,
    code: String?,
    state: String?,
    error: String?,
): AppleSignInCallback? {
    if (scheme != CALLBACK_SCHEME || host != CALLBACK_HOST) return null
    // Leading and trailing slashes are trimmed, so "/apple_sign_in/" matches, but a null path
    // never does.
    if (path?.trim('/') != CALLBACK_PATH) return null
    if (error != null) return Error(error.toAppleSignInErrorKind(), state)
    if (code.isNullOrEmpty() || state.isNullOrEmpty()) {
        return Error(Failed, state)
    }
    return Success(code, state)
}

/**
 * Any unrecognised error string, including an empty one, maps to Failed.
 */
private fun String.toAppleSignInErrorKind(): Kind = when (this) {
    "canceled" -> Canceled
    "expired" -> Expired
    "failed" -> Failed
    else -> Failed
}
