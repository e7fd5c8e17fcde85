/*
 * Shows a join-invitation overlay driven by JoinPlaylistViewModel state and reports the outcome.
 * The accept button calls joinRequested on the view model, and cancel goes straight to onClose.
 * The screen reacts to state changes: once joined is true it passes the overlay's action to
 * onSuccess. When an error is set, it turns the failure reason into a message and shows it in a
 * snackbar at the bottom.
 */
package com.bribevan.androidradio.invitation.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.view.CtaOverlayImageContent
import com.bribevan.androidradio.invitation.JoinPlaylistViewModel
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.FailureReason

@Composable
fun JoinPlaylistScreen(
    viewModel: JoinPlaylistViewModel,
    onSuccess: (MediaBrowseViewModel.Action?) -> Unit,
    onClose: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates are not observed in
    // the background.
    val state by viewModel.joinInviteUiState.collectAsStateWithLifecycle()
    // Remembered so the same host, with any queued snackbar, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        CtaOverlayImageContent(
            overlayCta = state.overlayCta,
            paddingValues = PaddingValues(top = RJAppTheme.dimensions.gridunit_4),
            onAcceptClick = { viewModel.joinRequested() },
            onCancelClick = onClose
        )
        SnackbarHost(
            snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }

    // The callback runs in an effect, so it fires once while joined stays true rather than on
    // each recomposition.
    if (state.joined) {
        // Keyed on Unit, so it runs again only if joined turns false and then true again.
        LaunchedEffect(Unit) { onSuccess(state.overlayCta.action) }
    }

    state.error?.let { error ->
        val errorMessage = when (val reason = error.reason) {
            FailureReason.NoInternetConnection -> stringResource(R.string.offline_error_msg)
            is FailureReason.ApiError -> reason.errorMessage ?: stringResource(R.string.general_error)
            FailureReason.Network -> stringResource(R.string.general_error)
        }

        val exposedErrorMessage = remember(errorMessage) {
            errorMessage
        }
        // Keyed on the error object, so each new error shows one snackbar. If error becomes null,
        // the effect leaves composition and the pending snackbar is cancelled.
        LaunchedEffect(error) { snackbarHostState.showSnackbar(exposedErrorMessage) }
    }
}
