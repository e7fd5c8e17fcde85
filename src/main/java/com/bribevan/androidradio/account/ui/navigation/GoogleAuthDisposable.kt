/*
 * Acts as the cleanup result of a Compose DisposableEffect: when the effect leaves composition or
 * restarts, dispose tells the Google view model the credential request was abandoned.
 */
package com.bribevan.androidradio.account.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthAction
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthViewModel

internal class GoogleAuthDisposable(
    private val googleViewModel: GoogleAuthViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        googleViewModel.onAction(GoogleAuthAction.CredentialRequestAbandoned)
    }
}
