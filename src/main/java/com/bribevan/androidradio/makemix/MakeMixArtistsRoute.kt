/*
 * Renders the make-mix artist picker by collecting the view model's state into
 * RecommendedArtistsScreen and turning each click or query edit into a view-model intent. One-off
 * StartMix events come through a separate event flow and are passed to the caller, so navigation
 * stays outside the view model. Screen tracking runs once when the route enters composition.
 */
package com.bribevan.androidradio.makemix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.view.RecommendedArtistsScreen
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects

import org.koin.compose.koinInject

@Composable
fun MakeMixArtistsRoute(
    viewModel: MakeMixArtistsViewModel,
    onStartMix: (MakeMixArtistsSideEffect.StartMix) -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
    analyticsManager: AnalyticsManager = koinInject(),
) {
    // Collection is lifecycle-aware, so state updates are not read while the screen is below the
    // started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the screen view is logged once per entry into composition rather than on
    // every recomposition.
    LaunchedEffect(Unit) {
        analyticsManager.trackScreen("Make Mix Artists")
    }

    ConsumeSideEffects(
        flow = viewModel.uiEvents,
        consumeEvent = { event ->
            when (event) {
                is MakeMixArtistsSideEffect.StartMix -> onStartMix(event)
            }
        },
    )

    // The done button is always shown, and its label comes from uiState.buttonText.
    RecommendedArtistsScreen(
        false,
        false,
        searchTerm = uiState.searchTerm,
        doneVisible = true,
        artists = uiState.artists,
        title = stringResource(R.string.make_mix_pick_artists),
        onArtistClicked = { artist ->
            viewModel.onIntent(MakeMixArtistsIntent.ArtistClicked(artist.id))
        },
        onDoneClicked = {
            viewModel.onIntent(MakeMixArtistsIntent.StartClicked)
        },
        onQueryChanged = { query ->
            viewModel.onIntent(MakeMixArtistsIntent.QueryChanged(query))
        },
        modifier = modifier,
        onBackClicked = onCloseClicked,
        buttonText = uiState.buttonText,
    )
}
