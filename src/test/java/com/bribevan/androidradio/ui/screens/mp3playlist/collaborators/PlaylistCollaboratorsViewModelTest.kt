/*
 * Tests the collaborators view model in isolation, using fakes. A fake preferences repository
 * names the current user "sara", and a fake PlaylistRepository sits behind the real leave and
 * remove use cases. A SavedStateHandle is seeded with two collaborators, an owner, the playlist
 * id, the mine flag and the title, under the fragment's key strings. Each test reads the rows from
 * uiState, calls onMoreOptionSelected, then checks the arguments the fake recorded and the new
 * state. An unconfined Main dispatcher is installed before each test and reset after it.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.domain.fake
import com.bribevan.domain.model.FailureReason
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PlaylistCollaborator as DomainPlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.usecase.LeavePlaylist
import com.bribevan.domain.usecase.RemovePlaylistCollaborator
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Playlist collaborators: the rows each user may act on, removing a collaborator, leaving. Run on the Android host: the
 * view model's Main dispatcher looks for android.os.Build, which outside it fails and stays failed for the JVM's later
 * tests.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PlaylistCollaboratorsViewModelTest {

    /**
     * With UnconfinedTestDispatcher as Main, work the view model launches runs at once on the
     * calling thread. The repository call and the state update are therefore done by the time
     * onMoreOptionSelected returns.
     */
    @Before
    fun setUp() = setTestMain(UnconfinedTestDispatcher())

    /**
     * Restores Main so later tests on this JVM don't inherit the test dispatcher.
     */
    @After
    fun tearDown() = resetTestMain()

    /**
     * "sara" matches the first collaborator's username, so with mine = false Sara's own row is the
     * one offering Leave.
     */
    private val prefs = fake<GlobalPreferencesRepository>("getUsername" to { "sara" })

    /**
     * mine selects the owner's view (true) or a collaborator's view (false). The collaborators
     * list sits in the handle as a mutable list.
     */
    private fun viewModel(mine: Boolean, repository: PlaylistRepository) = PlaylistCollaboratorsViewModel(
        prefs.instance,
        LeavePlaylist(repository),
        RemovePlaylistCollaborator(repository),
        SavedStateHandle(
            mapOf(
                "PlaylistCollaboratorsFragment.PLAYLIST_COLLABORATORS_KEY" to mutableListOf(
                    DomainPlaylistCollaborator("Sara", "s.jpg", "sara", "c1"),
                    DomainPlaylistCollaborator("Reza", "r.jpg", "reza", "c2"),
                ),
                "PlaylistCollaboratorsFragment.PLAYLIST_OWNER_KEY" to PlaylistOwner("Owner", "owner", "o.jpg"),
                "PlaylistCollaboratorsFragment.PLAYLIST_ID_KEY" to "pl1",
                "PlaylistCollaboratorsFragment.PLAYLIST_MINE_KEY" to mine,
                "PlaylistCollaboratorsFragment.PLAYLIST_TITLE_KEY" to "Road trip",
            )
        ),
    )

    @Test
    fun ownerRemovesACollaboratorAndTheListShrinks() {
        val repository = fake<PlaylistRepository>("removeCollaborator" to { GenericResult.Success })
        val vm = viewModel(mine = true, repository.instance)
        val rows = vm.uiState.value.data.collaborators
        // The owner's row comes first as CREATOR, followed by the two collaborators in the order
        // stored in the handle.
        assertEquals(listOf(PlaylistCollaborator.Role.CREATOR, PlaylistCollaborator.Role.COLLABORATOR, PlaylistCollaborator.Role.COLLABORATOR), rows.map { it.role })
        // The owner's mediaId is the profile prefix followed by the owner's username, "owner".
        assertEquals("__PROFILE_ID__/owner", rows[0].mediaId)
        // As owner, Reza's row offers only removal, and the option carries his collaborator id,
        // "c2".
        assertEquals(listOf(PlaylistCollaborator.Option.RemoveCollaborator("c2")), rows[2].actionOptions)

        vm.onMoreOptionSelected(rows[2].actionOptions.single())

        // Only the first two recorded arguments are checked: the playlist id, then the
        // collaborator id.
        assertEquals(listOf("pl1", "c2"), repository.args["removeCollaborator"]!!.take(2))
        // After a Success, Reza's row ("c2") is dropped, leaving the owner and Sara.
        assertEquals(listOf("Owner", "Sara"), vm.uiState.value.data.collaborators.map { it.displayName })
        assertEquals(CollaboratorsNavigation.SetResult, vm.uiState.value.navigationEvent!!.event)
        // The event is one-shot: consumed() clears it from the state.
        vm.uiState.value.navigationEvent!!.consumed()
        assertNull(vm.uiState.value.navigationEvent)
    }

    @Test
    fun collaboratorMayOnlyLeaveAndAFailedLeaveShowsTheError() {
        // Kept in a value so the stored error can be compared with it by equality.
        val failure = GenericResult.Error(FailureReason.Network)
        val repository = fake<PlaylistRepository>("leave" to { failure })
        val vm = viewModel(mine = false, repository.instance)
        val rows = vm.uiState.value.data.collaborators
        assertEquals(listOf(PlaylistCollaborator.Option.LeavePlaylist), rows[1].actionOptions)
        // A collaborator sees no action on another collaborator's row.
        assertEquals(emptyList<PlaylistCollaborator.Option>(), rows[2].actionOptions)

        vm.onMoreOptionSelected(PlaylistCollaborator.Option.LeavePlaylist)

        assertEquals("pl1", repository.args["leave"]!![0])
        // A failed leave stores the error and sends no navigation event.
        assertEquals(failure, vm.uiState.value.errorState)
        assertNull(vm.uiState.value.navigationEvent)
        // onErrorShown clears the stored error.
        vm.onErrorShown()
        assertNull(vm.uiState.value.errorState)
    }
}
