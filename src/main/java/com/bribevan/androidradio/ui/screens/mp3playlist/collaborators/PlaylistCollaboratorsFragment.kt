/*
 * Shows a shared playlist's creator and collaborators in a Compose screen inside a fragment. The
 * fragment connects the screen to PlaylistCollaboratorsViewModel, which receives the arguments
 * built by newInstance. It also connects to the activity-wide MediaBrowseViewModel, which opens a
 * tapped profile. The screen reacts to three one-off values in the UI state (an options-sheet
 * request, a navigation event and an error) and consumes each once handled. It keeps which
 * collaborator's sheet is open as local state. A chosen option goes back to the view model, and a
 * SetResult navigation posts a fragment result before popping the back stack.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.ui.composables.buttons.RJIconButton
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.ProfileInfoRow
import com.bribevan.domain.model.PlaylistOwner
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bribevan.domain.model.PlaylistCollaborator as DomainPlaylistCollaborator

/**
 * A shared playlist's creator and collaborators. The owner may remove a collaborator, a collaborator may leave; a
 * removal is reported to the playlist page under [REQUEST_KEY] so that it refreshes.
 */
class PlaylistCollaboratorsFragment : Fragment() {
    // The arguments reach the view model's SavedStateHandle as creation extras.
    private val viewModel: PlaylistCollaboratorsViewModel by viewModel()
    /**
     * Scoped to the activity, so this is the instance the activity's other screens share, not one
     * owned by this fragment.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(color = RJAppTheme.colorScheme.background, contentColor = RJAppTheme.colorScheme.onBackground) {
                        // collectAsStateWithLifecycle collects only while the lifecycle is at
                        // least STARTED, so the screen keeps the last state it received while
                        // stopped.
                        val state by viewModel.uiState.collectAsStateWithLifecycle()
                        // A row without a mediaId does nothing when tapped. The rest of the
                        // callbacks forward straight to the view model or to onNavigation.
                        PlaylistCollaboratorsScreen(
                            state = state,
                            onUpClicked = { parentFragmentManager.popBackStack() },
                            onCollaboratorClick = { row ->
                                row.mediaId?.let { mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.MediaClicked(it, true)) }
                            },
                            onMoreClick = viewModel::showMoreOptionsRequested,
                            onOptionSelected = viewModel::onMoreOptionSelected,
                            onErrorShown = viewModel::onErrorShown,
                            onNavigation = ::onNavigation,
                        )
                    }
                }
            }
        }

    /**
     * Every navigation event ends by popping this fragment. Only SetResult first posts
     * ACTION_MODIFIED = true under REQUEST_KEY on the parent fragment manager, so a listener
     * registered there with that key receives it.
     */
    private fun onNavigation(navigation: CollaboratorsNavigation) {
        if (navigation == CollaboratorsNavigation.SetResult) {
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(ACTION_MODIFIED to true))
        }
        parentFragmentManager.popBackStack()
    }

    companion object {
        /**
         * A listener must use exactly these strings to receive the result and read the flag.
         */
        const val REQUEST_KEY = "PlaylistCollaboratorsFragment.REQUEST_KEY"
        const val ACTION_MODIFIED = "PlaylistCollaboratorsFragment.ACTION_MODIFIED"

        /**
         * Builds the fragment with the argument bundle that the view model later reads, so the key
         * strings must match on both sides.
         */
        fun newInstance(
            playlistId: String,
            playlistTitle: String,
            owner: PlaylistOwner,
            collaborators: List<DomainPlaylistCollaborator>,
            myPlaylist: Boolean,
        ) = PlaylistCollaboratorsFragment().apply {
            // bundleOf throws on a value type it cannot store. The collaborators are therefore
            // copied into an ArrayList, which it stores as Serializable, and owner must likewise
            // be Parcelable or Serializable.
            arguments = bundleOf(
                "PlaylistCollaboratorsFragment.PLAYLIST_COLLABORATORS_KEY" to ArrayList(collaborators),
                "PlaylistCollaboratorsFragment.PLAYLIST_OWNER_KEY" to owner,
                "PlaylistCollaboratorsFragment.PLAYLIST_ID_KEY" to playlistId,
                "PlaylistCollaboratorsFragment.PLAYLIST_MINE_KEY" to myPlaylist,
                "PlaylistCollaboratorsFragment.PLAYLIST_TITLE_KEY" to playlistTitle,
            )
        }
    }
}

/**
 * Stateless apart from the open sheet: everything shown comes from state, and every user action
 * leaves through a callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlaylistCollaboratorsScreen(
    state: CollaboratorsUiState,
    onUpClicked: () -> Unit,
    onCollaboratorClick: (PlaylistCollaborator) -> Unit,
    onMoreClick: (PlaylistCollaborator) -> Unit,
    onOptionSelected: (PlaylistCollaborator.Option) -> Unit,
    onErrorShown: () -> Unit,
    onNavigation: (CollaboratorsNavigation) -> Unit,
) {
    // Holds the collaborator whose options sheet is open, or null when none is. It uses remember
    // rather than a saved state, so it starts as null again when the composition is recreated.
    var sheetFor by remember { mutableStateOf<PlaylistCollaborator?>(null) }
    val context = LocalContext.current
    // Reruns whenever a new single-action value arrives. Only DisplayMoreOptionsSheet opens the
    // sheet; any other action is consumed with no effect here.
    LaunchedEffect(state.singleActionState) {
        state.singleActionState?.let { single ->
            (single.action as? CollaboratorsSingleActionStates.DisplayMoreOptionsSheet)?.let { sheetFor = it.collaborator }
            single.consume()
        }
    }
    // The event is marked consumed before onNavigation pops the back stack.
    LaunchedEffect(state.navigationEvent) {
        state.navigationEvent?.let { navigation ->
            navigation.consumed()
            onNavigation(navigation.event)
        }
    }
    // Shows one generic toast whatever the error is, then reports it through onErrorShown. Because
    // the effect is keyed on errorState, the same value does not toast twice.
    LaunchedEffect(state.errorState) {
        if (state.errorState != null) {
            Toast.makeText(context, R.string.generic_err_snackbar, Toast.LENGTH_SHORT).show()
            onErrorShown()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // The bar title is the playlist name from state.data, not a fixed string.
        RJTopAppBar(title = state.data.playlistName, onUpClicked = onUpClicked)
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Rows have no key, so they are identified by position.
            items(state.data.collaborators) { row ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onCollaboratorClick(row) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ProfileInfoRow(
                        title = row.displayName,
                        thumbnailUrl = row.thumbnail,
                        subtitle = stringResource(
                            if (row.role == PlaylistCollaborator.Role.CREATOR) R.string.playlist_creator else R.string.playlist_collaborator,
                        ),
                        modifier = Modifier.weight(1f),
                    )
                    // Only a row with something to do on it offers the menu.
                    if (row.actionOptions.isNotEmpty()) {
                        // Tapping asks the view model only. The sheet opens once the view model
                        // answers with DisplayMoreOptionsSheet through singleActionState.
                        RJIconButton(onClick = { onMoreClick(row) }) {
                            Icon(
                                painter = painterResource(R.drawable.ic_more),
                                contentDescription = stringResource(R.string.more_options_content_desc),
                            )
                        }
                    }
                }
            }
        }
    }
    // Drawn after the Column, so the sheet appears only while sheetFor is set, and dismissing it
    // sets sheetFor back to null.
    sheetFor?.let { collaborator ->
        RJModalBottomSheet(
            onDismissRequest = { sheetFor = null },
            content = { dismiss ->
                PlaylistCollaboratorsMoreOptionsSheetContent(collaborator = collaborator) { option ->
                    dismiss()
                    // The sheet is dismissed first, then the chosen option goes to the view model.
                    onOptionSelected(option)
                }
            },
        )
    }
}
