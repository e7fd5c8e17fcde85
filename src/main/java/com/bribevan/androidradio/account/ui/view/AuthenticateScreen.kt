/*
 * Runs account authentication with the given email and password behind a blocking loading
 * indicator, then calls onSuccess or shows an error snackbar with a retry action. One loading flag
 * drives the whole flow. While it is true, the authentication effect is in composition and the
 * indicator is drawn. A failure sets it false, and choosing retry sets it true again, which brings
 * the effect back and repeats the call.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateResult
import kotlinx.coroutines.launch

@Composable
fun AuthenticateScreen(
    email: String, password: String, authenticateAccount: AuthenticateAccount, onSuccess: () -> Unit
) {
    val state = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Starts true so authentication begins on the first composition.
    val loading = remember { mutableStateOf(true) }
    val retryMsg = stringResource(id = R.string.retry)
    val defaultErrorMsg = stringResource(id = R.string.generic_err_snackbar)

    if (loading.value) {
        // Shows the error with a retry action; retrying restarts authentication.
        val onFailure = remember(scope, defaultErrorMsg, retryMsg) {
            fun(msg: String?) {
                // Setting this false removes the enclosing block from composition, which cancels
                // the effect and hides the indicator before the snackbar shows.
                loading.value = false
                scope.launch {
                    // With an indefinite duration and no dismiss action, this suspends until the
                    // user presses retry or the snackbar is dismissed some other way.
                    val result = state.showSnackbar(
                        message = msg ?: defaultErrorMsg,
                        actionLabel = retryMsg,
                        withDismissAction = false,
                        duration = SnackbarDuration.Indefinite,
                    )
                    when (result) {
                        // After a dismissal, loading stays false, so authentication does not run
                        // again.
                        SnackbarResult.Dismissed -> Unit
                        // Re-entering the loading block composes LaunchAuthenticateAccount anew,
                        // so its effect starts a fresh call.
                        SnackbarResult.ActionPerformed -> loading.value = true
                    }
                }
            }
        }

        LaunchAuthenticateAccount(authenticateAccount, email, password, onSuccess, onFailure)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
            .padding(RJAppTheme.dimensions.gridunit_2)
    ) {
        SnackbarHost(hostState = state, modifier = Modifier.align(Alignment.TopCenter))
        if (loading.value) {
            RJBlockingLoadingIndicator()
        }
    }
}

@Composable
private fun LaunchAuthenticateAccount(
    authenticateAccount: AuthenticateAccount,
    email: String,
    password: String,
    onSuccess: () -> Unit,
    onFailure: (String?) -> Unit,
) {
    // The Unit key means the effect runs once each time this composable enters composition, and
    // changed arguments do not restart it.
    LaunchedEffect(Unit) {
        val result = authenticateAccount(email, password)
        when (result) {
            is AuthenticateResult.Failed -> onFailure(result.msg)
            is AuthenticateResult.InvalidCredentials -> onFailure(result.msg)
            // On success, loading is never cleared, so the indicator stays visible after onSuccess
            // is called.
            AuthenticateResult.Success -> onSuccess()
        }
    }
}
