/*
 * Plays an invite round trip with two accounts on one local server, switching between them with
 * `logIn`. A helper logs in as sam, creates a playlist and fetches its invite link, then logs in
 * as ria. The link is fed to MainLauncherActivity as an ACTION_VIEW intent to raise the join
 * dialog. The first test joins and then, as sam, removes ria through the collaborators page,
 * checking the server's collaborator list after each side. The second stops the activity before
 * the invite check answers and expects the dialog once the activity comes back.
 */
package com.bribevan.androidradio.invitation

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.ui.screens.mp3playlist.collaborators.PlaylistCollaboratorsFragment
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.usecase.CheckCollaborateInvite
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Inviting a collaborator to my playlist: the owner's invite link, opened by a friend in the app
 * (MainLauncherActivity's ACTION_VIEW), shows the join dialog; joining makes the friend a collaborator on the server
 * and opens the playlist, a wrong code is refused, and the owner removes the collaborator on the playlist's collaborators page.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class JoinPlaylistJobTest {
    /**
     * An empty rule, so Compose nodes can be found and clicked in activities the tests build
     * themselves.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * No one is logged in at first, because each test picks its account through the helper.
     */
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** Sam's new playlist and its invite link, with ria logged in to open it. */
    private fun samsPlaylistInviteForRia(): Pair<String, String> {
        val playlists = koin.get<PlaylistRepository>()
        // The playlist must be created by the owner, so the test logs in as sam before any
        // repository call.
        logIn(server, "sam@example.com")
        val invite = runBlocking {
            val song = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first()
            // The playlist starts with the first trending song. A different result type fails the
            // cast and with it the test.
            val id = (playlists.createPlaylistWithMp3s("Road trip", listOf(song.id)) as CreatePlaylistResult.ReadyToOpen).playlistId
            id to (playlists.getCollaborationInviteLink(id) as InviteLinkResult.Success).link
        }
        // Switches to ria only after the link exists, so the invite is opened as a different user
        // from the owner.
        logIn(server, "ria@example.com")
        return invite
    }

    private fun inviteIntent(link: String) = Intent(ApplicationProvider.getApplicationContext(), MainLauncherActivity::class.java)
        .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))

    @Test
    fun aFriendJoinsByTheInviteLinkAndTheOwnerRemovesThem() {
        val playlists = koin.get<PlaylistRepository>()
        val (playlistId, link) = samsPlaylistInviteForRia()

        // A wrong code for a real playlist must come back as an error before the real link is
        // tried.
        val wrong = runBlocking { koin.get<CheckCollaborateInvite>()(playlistId, "wrong") }
        assertTrue("$wrong", wrong is InviteCheckResult.Error)
        connectBrowsing()
        // `setup` takes the friend's activity through create, start and resume, so the ACTION_VIEW
        // intent is handled as on a normal launch.
        val friendsApp = Robolectric.buildActivity(MainLauncherActivity::class.java, inviteIntent(link)).setup()
        compose.idleUntil { compose.onAllNodesWithText("Join").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Join").performClick()
        // The dialog closing alone doesn't mean the join is done. The next wait checks that the
        // playlist itself opened.
        compose.idleUntil { compose.onAllNodesWithText("Join").fetchSemanticsNodes().isEmpty() }
        compose.idleUntil {
            // The fragment shown must carry this playlist's media id in its arguments.
            friendsApp.get().supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?.arguments?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") == "__MP3_PLAYLIST_ID__/$playlistId"
        }
        // The friend's activity is torn down and browsing disconnected before switching back to
        // the owner.
        friendsApp.pause().stop().destroy()
        disconnectBrowsing()

        logIn(server, "sam@example.com")
        // Read as sam, the server's list must hold just one collaborator, ria.
        assertEquals("ria", runBlocking { playlists.getMyMp3PlaylistFlow(playlistId, true).first() }.playlist.collaborators.single().username)
        lateinit var page: MainLauncherActivity
        openPage("__MP3_PLAYLIST_ID__/$playlistId").onActivity { page = it }
        // The owner's playlist page shows the collaborator count, and tapping it opens the
        // collaborators page.
        compose.idleUntil { "Sam + 1 collaborator" in page.visibleTexts() }
        compose.onNodeWithText("Sam + 1 collaborator").performClick()
        val more = page.getString(R.string.more_options_content_desc)
        compose.idleUntil { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(more).performClick()
        compose.idleUntil { compose.onAllNodesWithText(page.getString(R.string.playlist_collaborator_remove)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(page.getString(R.string.playlist_collaborator_remove)).performClick()
        // Removing the only collaborator leaves the collaborators page, which is the signal the
        // removal went through.
        compose.idleUntil { page.supportFragmentManager.findFragmentById(R.id.fragment_container) !is PlaylistCollaboratorsFragment }
        assertEquals(emptyList<Any>(), runBlocking { playlists.getMyMp3PlaylistFlow(playlistId, true).first() }.playlist.collaborators)
    }

    /** The friend leaves the app before the invite's check answers: the join dialog waits and shows on their return. */
    @Test
    fun anInviteCheckedWhileTheAppIsInTheBackgroundShowsOnReturn() {
        // Only the link is needed here. The playlist id is discarded.
        val (_, link) = samsPlaylistInviteForRia()
        connectBrowsing()
        // No idle before the stop, so the check answers only once the activity has saved its state.
        val friendsApp = Robolectric.buildActivity(MainLauncherActivity::class.java, inviteIntent(link))
            .create().start().postCreate(null).resume().pause().stop()
        // The invite check goes over this OkHttp client, so its dispatcher's call counts tell when
        // the request has finished.
        val http = koin.get<OkHttpClient>().dispatcher
        // Waits while the activity is stopped until no call is running or queued, so the answer
        // arrives in the background.
        idleUntil { http.runningCallsCount() == 0 && http.queuedCallsCount() == 0 }
        // Brings the activity back to the foreground, where the waiting dialog must now appear.
        friendsApp.restart().resume().visible()
        compose.idleUntil { compose.onAllNodesWithText("Join").fetchSemanticsNodes().isNotEmpty() }
        // Torn down by hand, because an activity built this way is not closed by any rule.
        friendsApp.pause().stop().destroy()
    }
}
