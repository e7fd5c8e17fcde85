/*
 * Runs a collaborator scenario against the app's test server through the app's own Koin graph.
 * sharedPlaylist drives the signed-in account by hand: it signs Ria up, and as Sam it creates a
 * playlist and fetches its invite link. The deep link handler turns that link into an invite, Ria
 * joins with it, and then the account goes back to Sam. Only then does the test open the playlist
 * page, so the page loads a playlist that already has a collaborator. The page's summary text
 * leads to the collaborators fragment, whose names and role labels the test waits for.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import android.net.Uri
import com.bribevan.androidradio.R
import com.bribevan.androidradio.deeplink.DeepLinkHandler
import com.bribevan.androidradio.deeplink.DeepLinkResult
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.JoinPlaylistResult
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyLoginCode
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The playlist collaborators screen: the owner of a shared playlist opens it from the playlist page and sees the
 * creator and the collaborator who joined by the invite link. (Removing one goes through a Compose modal sheet, which
 * never settles on the test host: PlaylistCollaboratorsViewModelTest covers the removal and leaving.)
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PlaylistCollaboratorsJobTest {
    /**
     * Each test runs on its own instance, so each test starts its own server and logs in.
     */
    private val server = startAppServer().also { logIn(it) }
    /**
     * A getter, so every use looks the global Koin context up again.
     */
    private val koin get() = GlobalContext.get()
    private val playlists get() = koin.get<PlaylistRepository>()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /**
     * The verify step reads the code that the server issued for this email, so the request must
     * come first; if the server has no code for it, the !! fails the test.
     */
    private suspend fun switchTo(email: String) {
        koin.get<RequestLoginCode>()(email)
        koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)!!)
    }

    /** Sam's playlist "Road trip", which Ria joined by its invite link. */
    private fun sharedPlaylist(): String = runBlocking {
        // Signs Ria up while the session opened by logIn is still active.
        koin.get<UserAccountRepository>().signup("Ria", "ria@example.com", "secret2", "ria", false, LocalDate.of(2000, 1, 1), 1)
        // Sam must be the signed-in user here: the playlist created next is his, and so is the
        // invite link.
        switchTo("sam@example.com")
        // A result other than ReadyToOpen fails the test here with a ClassCastException.
        val playlistId = (playlists.createPlaylistWithMp3s("Road trip", listOf(1001)) as CreatePlaylistResult.ReadyToOpen).playlistId
        val link = (playlists.getCollaborationInviteLink(playlistId) as InviteLinkResult.Success).link
        // The invite carries the code (ic) that Ria joins with below.
        val invite = koin.get<DeepLinkHandler>().handleDeepLink(Uri.parse(link)) as DeepLinkResult.InviteCollaboratorToPlaylist
        switchTo("ria@example.com")
        assertTrue(playlists.mp3PlaylistJoin(playlistId, invite.ic) is JoinPlaylistResult.Success)
        // The page must open as the owner, since the test expects Sam's name in the summary text.
        switchTo("sam@example.com")
        playlistId
    }

    @Test
    fun theOwnerOpensTheCollaboratorsFromThePlaylistPage() {
        val playlistId = sharedPlaylist()
        // The playlist already exists on the server, so the page shows its collaborator count on
        // first load.
        openPage("__MP3_PLAYLIST_ID__/$playlistId").use { page ->
            awaitTexts("Road trip", "Sam + 1 collaborator")
            clickText("Sam + 1 collaborator")
            page.onActivity { main ->
                idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is PlaylistCollaboratorsFragment }
            }
            // Role labels come from the app's string resources, so the assertion follows the
            // resource text.
            val res = RuntimeEnvironment.getApplication().resources
            awaitTexts("Sam", res.getString(R.string.playlist_creator), "Ria", res.getString(R.string.playlist_collaborator))
        }
    }
}
