/*
 * Connects the view model to the results sheet. It collects uiState with lifecycle awareness, so
 * the sheet recomposes on each new state. User intents go straight to viewModel.onIntent. One-off
 * events from uiEvents go to navigation callbacks that the caller supplies, and only a
 * create-playlist failure is handled here, as a short toast.
 */
package com.bribevan.androidradio.makemix

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects

@Composable
fun MakeMixResultsRoute(
    viewModel: MakeMixResultsViewModel,
    onLaunchPaywall: (MakeMixResultsSideEffect.LaunchPaywall) -> Unit,
    onShowPremiumContent: (MakeMixResultsSideEffect.ShowPremiumContent) -> Unit,
    onOpenPlaylist: (MakeMixResultsSideEffect.OpenPlaylist) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The when has no else branch, so a new side-effect type added to the sealed interface will
    // not compile here until it gets a branch.
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            is MakeMixResultsSideEffect.LaunchPaywall -> onLaunchPaywall(event)
            is MakeMixResultsSideEffect.ShowPremiumContent -> onShowPremiumContent(event)
            is MakeMixResultsSideEffect.OpenPlaylist -> onOpenPlaylist(event)
            MakeMixResultsSideEffect.ShowCreatePlaylistFailed -> {
                Toast.makeText(context, R.string.error_message_create_playlist_failed, Toast.LENGTH_SHORT).show()
            }
            MakeMixResultsSideEffect.Close -> onClose()
        }
    })
    MakeMixResultsSheet(
        uiState = uiState,
        onIntent = viewModel::onIntent,
        modifier = modifier,
    )
}
