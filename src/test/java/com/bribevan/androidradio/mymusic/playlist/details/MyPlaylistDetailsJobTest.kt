/*
 * Drives MainLauncherActivity to My Music's playlists page under Compose and Robolectric, opens a
 * playlist created beforehand through the repository, and uses its overflow menu. Each test sets
 * up its server data inside runBlocking, waits with idleUntil for the texts the activity shows
 * before each click, and finally checks the result through the same PlaylistRepository. The delete
 * test confirms with the yes button. The leave test creates the playlist under one account and
 * joins it through the invite deep link under a second. After leaving, it logs in again before
 * reading the playlist's collaborators.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bribevan.androidradio.R
import com.bribevan.androidradio.deeplink.DeepLinkHandler
import com.bribevan.androidradio.deeplink.DeepLinkResult
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.mymusic.view.MyMusicPlaylistsFragment
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.JoinPlaylistResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * One of my playlists: opened from My Music's playlists page, its page lists its songs; deleting it from the
 * page's menu (after the confirmation) removes it on the server and from the playlists page the user returns to.
 * A collaborator leaves a shared playlist from the same menu: the owner's playlist no longer lists them.
 */
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class MyPlaylistDetailsJobTest {
    /**
     * An empty rule starts no activity, so the tests launch their own pages through openPage and
     * query whatever Compose content those pages show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * logIn runs as soon as the server is built, before any test body, and each test instance gets
     * a new server.
     */
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun myPlaylistShowsItsSongsAndIsDeletedFromItsMenu() {
        val songs = runBlocking {
            // Only the first two trending songs are used; their titles are what the details page
            // must show.
            val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2)
            // The cast fails the test unless creation succeeds; the result itself is not kept.
            koin.get<PlaylistRepository>().createPlaylistWithMp3s("Road trip", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen
            songs.map { it.song }
        }
        // Set through the onActivity callback; reading it before that callback runs throws
        // UninitializedPropertyAccessException.
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__").onActivity { activity = it }
        // Waits for the playlist's title before clicking it; onNodeWithText fails if no node shows
        // that text yet.
        compose.idleUntil { "Road trip" in activity.visibleTexts() }

        compose.onNodeWithText("Road trip").performClick()
        // containsAll allows other texts on screen and requires only both song titles.
        compose.idleUntil { activity.visibleTexts().containsAll(songs) }
        // Menu entries are looked up by the activity's own string resources, so the test follows
        // whatever text those resources hold.
        compose.onNodeWithContentDescription(activity.getString(R.string.action_more_options)).performClick()
        compose.onNodeWithText(activity.getString(R.string.delete)).performClick()
        // Confirms the deletion in the dialog that the delete entry opens.
        compose.onNodeWithText(activity.getString(R.string.yes)).performClick()

        // Shows that the details page has closed: the fragment container holds
        // MyMusicPlaylistsFragment again.
        compose.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MyMusicPlaylistsFragment }
        compose.idleUntil { "Road trip" !in activity.visibleTexts() }
        // The repository's list of my playlists must be empty afterwards, since this was the only
        // playlist created.
        assertEquals(emptyList<String>(), runBlocking { koin.get<PlaylistRepository>().getMyMp3Playlists(true).first() }.map { it.title })
    }

    @Test
    fun aCollaboratorLeavesASharedPlaylistFromItsMenu() {
        val playlists = koin.get<PlaylistRepository>()
        val song = runBlocking { koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first() }
        // All setup runs in one runBlocking. The owner creates the playlist and gets its invite
        // link. The test then logs in as a second account and joins with the code the deep link
        // yields.
        val playlistId = runBlocking {
            val id = (playlists.createPlaylistWithMp3s("Road trip", listOf(song.id)) as CreatePlaylistResult.ReadyToOpen).playlistId
            val link = (playlists.getCollaborationInviteLink(id) as InviteLinkResult.Success).link
            // The link is parsed by the app's own deep-link handler; the cast fails the test
            // unless the handler recognises it as a collaborator invite, whose ic field is passed
            // to the join.
            val invite = koin.get<DeepLinkHandler>().handleDeepLink(Uri.parse(link)) as DeepLinkResult.InviteCollaboratorToPlaylist
            logIn(server, "ria@example.com")
            assertTrue(playlists.mp3PlaylistJoin(id, invite.ic) is JoinPlaylistResult.Success)
            id
        }
        lateinit var activity: MainLauncherActivity
        // The page opens while the second account is logged in, so the playlist it lists is the
        // shared one it joined.
        openPage("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__").onActivity { activity = it }
        compose.idleUntil { "Road trip" in activity.visibleTexts() }

        compose.onNodeWithText("Road trip").performClick()
        compose.idleUntil { song.song in activity.visibleTexts() }
        compose.onNodeWithContentDescription(activity.getString(R.string.action_more_options)).performClick()
        // Unlike delete above, leaving needs no confirmation click in this test.
        compose.onNodeWithText(activity.getString(R.string.playlist_collaborator_leave)).performClick()

        compose.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MyMusicPlaylistsFragment }
        compose.idleUntil { "Road trip" !in activity.visibleTexts() }
        // Switches accounts before reading the playlist, whose collaborators must be empty once
        // the second account has left.
        logIn(server, "sam@example.com")
        assertEquals(emptyList<Any>(), runBlocking { playlists.getMyMp3PlaylistFlow(playlistId, true).first() }.playlist.collaborators)
    }
}
