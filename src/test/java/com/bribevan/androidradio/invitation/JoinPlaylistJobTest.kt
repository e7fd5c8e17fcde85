package com.bribevan.androidradio.invitation

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.usecase.CheckCollaborateInvite
import com.bribevan.domain.usecase.RemovePlaylistCollaborator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 16, inviting a collaborator to my playlist: the owner's invite link, opened by a friend in the app
 * (MainLauncherActivity's ACTION_VIEW), shows the join dialog; joining makes the friend a collaborator on the server,
 * a wrong code is refused, and the owner removes the collaborator.
 */
@RunWith(RobolectricTestRunner::class)
class JoinPlaylistJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aFriendJoinsByTheInviteLinkAndTheOwnerRemovesThem() {
        val playlists = koin.get<PlaylistRepository>()
        logIn(server, "sam@example.com")
        val (playlistId, link) = runBlocking {
            val song = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first()
            val id = (playlists.createPlaylistWithMp3s("Road trip", listOf(song.id)) as CreatePlaylistResult.ReadyToOpen).playlistId
            id to (playlists.getCollaborationInviteLink(id) as InviteLinkResult.Success).link
        }

        logIn(server, "ria@example.com")
        val wrong = runBlocking { koin.get<CheckCollaborateInvite>()(playlistId, "wrong") }
        assertTrue("$wrong", wrong is InviteCheckResult.Error)
        connectBrowsing()
        Robolectric.buildActivity(
            MainLauncherActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MainLauncherActivity::class.java)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)),
        ).setup()
        compose.idleUntil { compose.onAllNodesWithText("Join").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Join").performClick()
        compose.idleUntil { compose.onAllNodesWithText("Join").fetchSemanticsNodes().isEmpty() }

        logIn(server, "sam@example.com")
        val collaborator = runBlocking { playlists.getMyMp3PlaylistFlow(playlistId, true).first() }.playlist.collaborators.single()
        assertEquals("ria", collaborator.username)
        assertEquals(GenericResult.Success, runBlocking { koin.get<RemovePlaylistCollaborator>()(playlistId, collaborator.collaborationId) })
        assertEquals(emptyList<Any>(), runBlocking { playlists.getMyMp3PlaylistFlow(playlistId, true).first() }.playlist.collaborators)
    }
}
