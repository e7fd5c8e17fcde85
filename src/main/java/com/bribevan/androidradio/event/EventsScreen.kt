/*
 * Renders the events list screen: it collects the view model's UI state with lifecycle awareness
 * and passes it, with the user actions, into the state-driven content below a top app bar.
 * One-shot side effects from the view model's event flow are forwarded to the host, so the view
 * model can ask the host to open the location picker.
 */
package com.bribevan.androidradio.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.event.data.model.EventListSideEffects
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.domain.model.Location
import org.koin.androidx.compose.koinViewModel

@Composable
fun EventsScreen(
    onEventSelected: (EventListItem) -> Unit,
    showAllEvent: () -> Unit,
    onBackPressed: () -> Unit,
    showChangeLocation: (userDefaultLocation: Location?) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EventsListViewModel = koinViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The side-effect lambda may be held by a long-running collector, so it reads this updated
    // state to call the caller's newest callback rather than the one from first composition.
    val currentShowChangeLocation by rememberUpdatedState(showChangeLocation)

    val uiEvents = viewModel.uiEvents
    val onSideEffect = { event: EventListSideEffects ->
        when (event) {
            is EventListSideEffects.ShowChangeLocation -> {
                // The default location may be null and is passed to the host unchanged.
                currentShowChangeLocation(event.userDefaultLocation)
            }
        }
    }
    ConsumeSideEffects(
        flow = uiEvents,
        consumeEvent = onSideEffect,
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.events_list_screen_title),
            onUpClicked = onBackPressed,
        )

        // Keyed on the view model, these method references stay the same objects across
        // recompositions and change only when the view model instance does.
        val retry = remember(viewModel) { viewModel::retry }
        val onSelectLocationClick = remember(viewModel) { viewModel::onSelectLocationClick }
        val onClearLocationClick = remember(viewModel) { viewModel::onClearLocationClick }
        // weight(1f) gives the content all the height the app bar leaves.
        EventsScreenStates(
            uiState,
            onEventSelected,
            retry,
            showAllEvent,
            onSelectLocationClick,
            onClearLocationClick,
            Modifier
                .weight(1f)
                .fillMaxWidth(),
        )
    }
}
