package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.data.service.model.ProviderAuthenticateResponse
import com.bribevan.domain.model.LoginResponse

// `call` labels the caller in the non-fatal message recorded when the response reports success
// but omits a credential field.
private const val TAG = "ProviderAuthResponseMapping"

fun ProviderAuthenticateResponse.toLoginResponse(call: String): LoginResponse = when {
    // A reported failure wins even if credentials are present.
    !success -> LoginResponse.InvalidCredentials(msg)
    // Both fields must be non-null for Success; one without the other falls through.
    userId != null && deviceToken != null -> LoginResponse.Success(userId, deviceToken)
    else -> {
        Log.recordNonFatal(
            TAG,
            IllegalStateException(
                "$call succeeded but fields missing: userId=${userId != null}, deviceToken=${deviceToken != null}",
            ),
        )
        // The error carries no message; the details go only to the non-fatal record.
        LoginResponse.Error(null)
    }
}
