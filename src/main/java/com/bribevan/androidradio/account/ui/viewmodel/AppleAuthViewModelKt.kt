package com.bribevan.androidradio.account.ui.viewmodel

import com.bribevan.androidradio.R
import com.bribevan.domain.model.AppleSignInCallback

/**
 * Log tag used by AppleAuthViewModel when writing to the log sinks.
 */
internal const val TAG = "AppleAuthViewModel"

/**
 * Maps a callback error kind to the [AuthError] shown to the user. Returns null for
 * [AppleSignInCallback.Kind.Canceled], so a cancel shows no error.
 */
internal fun AppleSignInCallback.Kind.toError(): AuthError? = when (this) {
    AppleSignInCallback.Kind.Canceled -> null
    AppleSignInCallback.Kind.Expired -> AuthError.Local(R.string.apple_sign_in_expired)
    // Any other failure shows the generic message, the same one used when the URL fails to open.
    AppleSignInCallback.Kind.Failed -> AuthError.Local(R.string.generic_err_snackbar)
}
