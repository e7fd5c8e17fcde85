/*
 * Wires the add-to-playlist flow into a navigation graph: a search destination that links out to
 * pickers for suggested songs, recently played songs and the user's own songs. Each destination
 * gets its ViewModel from Koin through navRouteViewModel, scoped to its own back-stack entry, so
 * that state lasts as long as the entry stays on the back stack. Arguments reach the ViewModels as
 * creation extras built from a Bundle: the playlist name for search and the playlist hash id for
 * suggested songs. All four destinations share one onItemSelected callback, and the pickers leave
 * by popping the back stack.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.savedstate.SavedStateRegistryOwner
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerScreenRoot
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerScreenRoot
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerScreenRoot
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerViewModel
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.compose.currentKoinScope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * The suggested-songs route placeholder and the Bundle passed to that ViewModel both use this key,
 * so the two must stay in step.
 */
internal const val ARG_PLAYLIST_HASH_ID = "playlist_hash_id"
internal const val ADD_SONG_SEARCH_ROUTE = "add_song_search"
internal const val SUGGESTED_SONGS_ROUTE = "suggested_songs"
internal const val RECENTLY_PLAYED_ROUTE = "recently_played"
internal const val MY_SONGS_ROUTE = "my_songs"

/**
 * Registers the "Add to playlist" destinations (search, suggested songs, recently played
 * and my songs) into an existing [NavGraphBuilder].
 */
internal fun NavGraphBuilder.addSongToPlaylistGraph(
    navController: NavController,
    onItemSelected: (MediaItemUI.Mp3) -> Unit,
    playlistHashId: String,
    playlistName: String,
) {
    // The search ViewModel gets the playlist name under the literal key "playlist_name", which is
    // not one of the constants above.
    composable(ADD_SONG_SEARCH_ROUTE) { backStackEntry ->
        val viewModel = navRouteViewModel<AddSongToPlaylistViewModel>(
            backStackEntry,
            Bundle().apply { putString("playlist_name", playlistName) },
        )
        // Remember the navigation callbacks so they keep their identity across recompositions.
        val onSuggestedSongs = androidx.compose.runtime.remember(navController, playlistHashId) {
            { navController.navigate("$SUGGESTED_SONGS_ROUTE/$playlistHashId") }
        }
        // This callback is keyed only on navController because its route has no argument. The
        // suggested-songs callback above is also keyed on playlistHashId, so a new id gives a new
        // lambda.
        val onRecentlyPlayed = androidx.compose.runtime.remember(navController) {
            { navController.navigate(RECENTLY_PLAYED_ROUTE) }
        }
        val onMySongs = androidx.compose.runtime.remember(navController) {
            { navController.navigate(MY_SONGS_ROUTE) }
        }
        AddSongToPlaylistScreenRoot(
            viewModel = viewModel,
            callbacks = AddSongToPlaylistCallbacks(
                onItemSelected = onItemSelected,
                onSuggestedSongsClicked = onSuggestedSongs,
                onRecentlyPlayedClicked = onRecentlyPlayed,
                onMySongsClicked = onMySongs,
            ),
        )
    }
    // Uses the graph's playlistHashId when the entry has no parsed argument. For the route
    // "suggested_songs/abc", idForRoute is "abc".
    composable("$SUGGESTED_SONGS_ROUTE/{$ARG_PLAYLIST_HASH_ID}") { backStackEntry ->
        val idForRoute = backStackEntry.arguments?.getString(ARG_PLAYLIST_HASH_ID)
            ?: playlistHashId
        val viewModel = navRouteViewModel<SuggestedSongsPickerViewModel>(
            backStackEntry,
            Bundle().apply { putString(ARG_PLAYLIST_HASH_ID, idForRoute) },
        )
        // Pops only this picker and returns to the entry below it on the back stack.
        val onBack = androidx.compose.runtime.remember<() -> Unit>(navController) {
            { navController.popBackStack() }
        }
        SuggestedSongsPickerScreenRoot(
            viewModel = viewModel,
            onBack = onBack,
            onItemSelected = onItemSelected,
        )
    }
    // The recently-played and my-songs pickers take no arguments, so their ViewModels get only the
    // default empty Bundle.
    composable(RECENTLY_PLAYED_ROUTE) { backStackEntry ->
        val viewModel = navRouteViewModel<RecentlyPlayedSongsPickerViewModel>(backStackEntry)
        val onBack = androidx.compose.runtime.remember<() -> Unit>(navController) {
            { navController.popBackStack() }
        }
        RecentlyPlayedSongsPickerScreenRoot(
            viewModel = viewModel,
            onBack = onBack,
            onItemSelected = onItemSelected,
        )
    }
    composable(MY_SONGS_ROUTE) { backStackEntry ->
        val viewModel = navRouteViewModel<MySongsPickerViewModel>(backStackEntry)
        val onBack = androidx.compose.runtime.remember<() -> Unit>(navController) {
            { navController.popBackStack() }
        }
        MySongsPickerScreenRoot(
            viewModel = viewModel,
            onBack = onBack,
            onItemSelected = onItemSelected,
        )
    }
}

/**
 * Resolves a Koin ViewModel scoped to [owner], passing [defaultArgs] as its creation extras
 * when the owner supports saved state.
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
@Composable
private inline fun <reified T : ViewModel> navRouteViewModel(
    owner: ViewModelStoreOwner,
    defaultArgs: Bundle = Bundle(),
): T {
    // Navigation back-stack entries are saved-state owners, so route destinations take this
    // branch. Other owners get Koin's default extras, and the Bundle is ignored.
    val extras = if (owner is SavedStateRegistryOwner) {
        // If the conversion returns null, this falls back to default extras, so the ViewModel
        // still resolves but without defaultArgs.
        defaultArgs.toCreationExtras(owner) ?: defaultExtras(owner)
    } else {
        defaultExtras(owner)
    }
    val scope = currentKoinScope()

    // With a null key, the owner's store keeps one instance per ViewModel class and reuses it
    // across recompositions. The current Koin scope supplies the definition.
    return resolveViewModel(
        vmClass = T::class,
        viewModelStore = owner.viewModelStore,
        key = null,
        extras = extras,
        qualifier = null,
        scope = scope,
        parameters = null,
    )
}
