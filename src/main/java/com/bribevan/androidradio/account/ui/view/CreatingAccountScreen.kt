/*
 * Runs the sign-up request as a composable. One loading flag decides both whether the request runs
 * and whether the blocking indicator covers the screen. A failure lowers the flag and shows a
 * snackbar that waits for retry. Tapping retry raises the flag again, which puts the effect back
 * into composition and repeats the request with the same fields. Success only calls onSuccess, and
 * the caller decides where to go next.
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
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.launch

/**
 * Creates the account from the sign-up steps' data (the form was checked by [SignUpScreen]), then
 * hands the email and password on so the new account can log in. A failure shows the server's
 * message with a retry action; a state with showRetryButton starts from that offer.
 */
@Composable
internal fun CreatingAccountScreen(
    creatingAccount: SignUpRootState.CreatingAccount,
    userAccountRepository: UserAccountRepository,
    onSuccess: (email: String, password: String) -> Unit,
) {
    val state = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Starts false when the state already asks for a retry, so on that entry no request fires
    // until the user taps retry.
    val loading = remember { mutableStateOf(!creatingAccount.showRetryButton) }
    val retryMsg = stringResource(id = R.string.retry)
    val defaultErrorMsg = stringResource(id = R.string.generic_err_snackbar)

    // Hides the indicator first, then shows a snackbar with no dismiss action and no timeout; it
    // stays until retry is tapped or the screen leaves composition, which cancels the scope.
    fun offerRetry(msg: String?) {
        loading.value = false
        scope.launch {
            val result = state.showSnackbar(
                message = msg ?: defaultErrorMsg,
                actionLabel = retryMsg,
                withDismissAction = false,
                duration = SnackbarDuration.Indefinite,
            )
            // Raising the flag makes the if block below enter composition again, so a new
            // LaunchedEffect starts and calls signup a second time.
            if (result == SnackbarResult.ActionPerformed) loading.value = true
        }
    }

    if (loading.value) {
        // The key Unit never changes, so the request runs once each time this block enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            val fields = creatingAccount.fields
            val result = userAccountRepository.signup(
                fields.name,
                fields.email,
                fields.password,
                fields.username,
                false,
                creatingAccount.birthday,
                creatingAccount.gender,
            )
            // Either way the effect ends here; on error the fields stay as they were, so a retry
            // sends exactly the same data.
            when (result) {
                SuccessOrErrorResult.Success -> onSuccess(fields.email, fields.password)
                is SuccessOrErrorResult.Error -> offerRetry(result.msg)
            }
        }
    }
    // Runs once: a state that starts with showRetryButton offers the retry instead of creating.
    LaunchedEffect(Unit) {
        if (!loading.value) offerRetry(null)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
            .padding(RJAppTheme.dimensions.gridunit_2)
    ) {
        // The snackbar shows only after loading ends and the indicator only while it lasts, so the
        // two never cover each other.
        SnackbarHost(hostState = state, modifier = Modifier.align(Alignment.TopCenter))
        if (loading.value) {
            RJBlockingLoadingIndicator()
        }
    }
}
