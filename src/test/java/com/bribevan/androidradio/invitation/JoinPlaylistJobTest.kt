package com.bribevan.androidradio.invitation

import android.net.Uri
import com.bribevan.androidradio.deeplink.DeepLinkHandler
import com.bribevan.androidradio.deeplink.DeepLinkResult
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.CheckCollaborateInvite
import com.bribevan.domain.usecase.RemovePlaylistCollaborator
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Inviting a collaborator to my playlist: the invite link, joining by its code, and removing the collaborator. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class JoinPlaylistJobTest {
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()

    init {
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    private suspend fun logIn(email: String) {
        koin.get<RequestLoginCode>()(email)
        koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)!!)
    }

    @Test
    fun aFriendJoinsByTheInviteLinkAndTheOwnerRemovesThem() = runBlocking {
        koin.get<PreferenceSettingsManager>().baseUrl = server.baseUrl()
        val accounts = koin.get<UserAccountRepository>()
        accounts.signup("Sam", "sam@example.com", "secret1", "sam", false, null, null)
        accounts.signup("Ria", "ria@example.com", "secret2", "ria", false, null, null)
        val playlists = koin.get<PlaylistRepository>()

        logIn("sam@example.com")
        val song = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first()
        val playlistId = (playlists.createPlaylistWithMp3s("Road trip", listOf(song.id)) as CreatePlaylistResult.ReadyToOpen).playlistId
        val link = (playlists.getCollaborationInviteLink(playlistId) as InviteLinkResult.Success).link
        val invite = koin.get<DeepLinkHandler>().handleDeepLink(Uri.parse(link)) as DeepLinkResult.InviteCollaboratorToPlaylist
        assertEquals(playlistId, invite.playlistId)

        logIn("ria@example.com")
        val check = koin.get<CheckCollaborateInvite>()(playlistId, invite.ic)
        assertTrue("$link gave ${invite.ic}: $check", check is InviteCheckResult.Valid)
        val wrong = koin.get<CheckCollaborateInvite>()(playlistId, "wrong")
        assertTrue("$wrong", wrong is InviteCheckResult.Error)
        // The invite's join dialog: its view model joins when the user accepts.
        val dialog = koin.get<JoinPlaylistViewModel> { parametersOf((check as InviteCheckResult.Valid).info) }
        dialog.joinRequested()
        withTimeout(10_000) { dialog.joinInviteUiState.first { it.joined || it.error != null } }.let {
            assertTrue("${it.error}", it.joined)
        }

        logIn("sam@example.com")
        val collaborator = playlists.getMyMp3PlaylistFlow(playlistId, true).first().playlist.collaborators.single()
        assertEquals("ria", collaborator.username)
        assertEquals(GenericResult.Success, koin.get<RemovePlaylistCollaborator>()(playlistId, collaborator.collaborationId))
        assertEquals(emptyList<Any>(), playlists.getMyMp3PlaylistFlow(playlistId, true).first().playlist.collaborators)
    }
}
