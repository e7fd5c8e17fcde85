/*
 * Builds the event detail screen as a top app bar above the event content, both driven by an
 * EventDetailViewModel that Koin creates with the event id as its parameter. The state is
 * collected with lifecycle awareness, and only the Content state supplies share info, so the share
 * action exists only then. Location taps, ticket purchases, sharing and back presses go to the
 * caller, while retry goes to the view model.
 */
package com.bribevan.androidradio.event.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.event.data.model.EventDetailState
import com.bribevan.androidradio.event.data.model.EventLocation
import com.bribevan.androidradio.event.data.model.ShareEventInfo
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.bribevan.androidradio.R

@Composable
fun EventDetailScreen(
    eventId: String,
    onShareEvent: (ShareEventInfo) -> Unit,
    onLocationSelected: (EventLocation) -> Unit,
    onBackPressed: () -> Unit,
    onPurchaseTicket: (ticketUrl: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EventDetailViewModel = koinViewModel { parametersOf(eventId) },
) {
    val eventDetailState by viewModel.uiState.collectAsStateWithLifecycle()
    // Loading and Error map to null, so the bar gets no actions until Content arrives.
    val shareInfo = when (val state = eventDetailState) {
        is EventDetailState.Content -> state.shareInfo
        EventDetailState.Error, EventDetailState.Loading -> null
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = "",
            onUpClicked = onBackPressed,
            actions = listOfNotNull(
                if (shareInfo != null) {
                    AppBarAction.IconAction(
                        iconRes = R.drawable.ic_share,
                        contentDescriptionRes = R.string.share_event,
                        onClick = {
                            requireNotNull(shareInfo) { "Share info must not be null when share action is triggered" }
                            onShareEvent(shareInfo)
                        },
                    )
                } else {
                    null
                }
            ).toImmutableList(),
        )
        // The whole state, including Loading and Error, is passed on, and retry is a method
        // reference to the view model.
        EventDetailContent(
            state = eventDetailState,
            onLocationClick = onLocationSelected,
            onPurchaseTicket = onPurchaseTicket,
            onRetry = viewModel::retry,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
