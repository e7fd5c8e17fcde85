package com.bribevan.androidradio.account.apple

import android.net.Uri
import com.bribevan.domain.model.AppleSignInCallback
import com.bribevan.domain.model.appleSignInCallbackOrNull

/**
 * Extracts a structured callback from [this] URI, or `null` when it isn't the Apple callback.
 *
 * Thin shell around [appleSignInCallbackOrNull]: it only reads the URI's string
 * components (scheme/host/path and the query parameters) and delegates all recognition +
 * response extraction to that function. Non-hierarchical URIs yield `null`.
 */
fun Uri.toAppleSignInCallbackOrNull(): AppleSignInCallback? =
    takeIf { it.isHierarchical }?.let { uri ->
        appleSignInCallbackOrNull(
            scheme = uri.scheme,
            host = uri.host,
            path = uri.path,
            code = uri.getQueryParameter("code"),
            state = uri.getQueryParameter("state"),
            error = uri.getQueryParameter("error"),
        )
    }
