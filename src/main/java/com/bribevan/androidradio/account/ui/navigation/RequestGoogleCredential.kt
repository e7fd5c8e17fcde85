/*
 * Runs one Google ID-token request and reports its outcome to the view model as a single action
 * tagged with the requesting event's attempt.
 */
package com.bribevan.androidradio.account.ui.navigation

import com.bribevan.androidradio.account.google.GoogleCredentialProvider
import com.bribevan.androidradio.account.google.GoogleCredentialResult
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthAction
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthEvent
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthViewModel

internal suspend fun requestGoogleCredential(
    provider: GoogleCredentialProvider,
    event: GoogleAuthEvent.RequestCredential,
    viewModel: GoogleAuthViewModel,
) {
    // Each of the three results maps to exactly one action, and every action carries
    // event.attempt, so the reply names the request that asked for it; only Success passes the
    // token on.
    val action = when (val result = provider.requestIdToken()) {
        is GoogleCredentialResult.Success -> GoogleAuthAction.CredentialReceived(
            idToken = result.idToken,
            attempt = event.attempt,
        )

        // Cancelled is matched as a single object without is, and yields no token.
        GoogleCredentialResult.Cancelled -> GoogleAuthAction.CredentialCancelled(
            attempt = event.attempt,
        )

        is GoogleCredentialResult.Failed -> GoogleAuthAction.CredentialFailed(
            attempt = event.attempt,
        )
    }
    // The action is sent only after requestIdToken returns, since the function suspends until
    // then.
    viewModel.onAction(action)
}
