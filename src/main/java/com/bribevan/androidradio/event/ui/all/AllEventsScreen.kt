/*
 * Shows the full event list below a top app bar, drawing the view model's UI state through
 * AllEventsScreenStates; retry goes back to the Koin-supplied view model, while back and selection
 * go to the caller.
 */
package com.bribevan.androidradio.event.ui.all

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.core.designsystem.bar.RJTopAppBar
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AllEventsScreen(
    onBackPressed: () -> Unit,
    onEventSelected: (EventListItem) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AllEventsViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the state stops updating when the
    // screen is hidden.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier = modifier) {
        RJTopAppBar(title = stringResource(R.string.all_events_screen_title), onUpClicked = onBackPressed)
        // weight(1f) fills the height left under the app bar; the caller's modifier applies only
        // to the Column.
        AllEventsScreenStates(
            state = state,
            onEventSelected = onEventSelected,
            onRetry = viewModel::retry,
            modifier = Modifier.weight(1f).fillMaxWidth()
        )
    }
}
