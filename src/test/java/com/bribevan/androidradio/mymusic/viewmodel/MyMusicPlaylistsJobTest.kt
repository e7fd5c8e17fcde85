/*
 * Works My Music's playlists page through the launcher activity and the Compose tree, against a
 * local app server. The first test creates a playlist from the empty page, then checks the details
 * screen, the stored title and items, and the list after going back. The second test seeds a
 * pinned playlist through the repositories before the page opens. It then unpins the playlist from
 * the row's options button and deletes it from the long-press menu, checking the server after each
 * step.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.screens.playlist.details.PlaylistDetailsFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Creating an empty playlist: on My Music's playlists page, Create playlist asks for a name; the server
 * then holds an empty playlist of that name, its page opens, and the playlists page lists it. A row's options
 * (its "..." or a long press) unpin and delete the playlist.
 */
@RunWith(RobolectricTestRunner::class)
class MyMusicPlaylistsJobTest {
    /**
     * The rule only finds the Compose content of the activity that openPage starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The server is started and logged in at construction, so both tests run as a signed-in user.
     */
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        // Browsing is disconnected before the server it talks to is stopped.
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun aPlaylistCreatedOnThePlaylistsPageIsSavedEmptyOpenedAndListed() {
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__").onActivity { activity = it }
        // The empty-page message shows the logged-in user starts with no playlists; the create
        // button is used only after it appears.
        compose.idleUntil { activity.getString(R.string.my_music_playlists_empty_message) in activity.visibleTexts() }

        // The create button is found by its content description, not by visible text.
        compose.onNodeWithContentDescription(activity.getString(R.string.create_playlist)).performClick()
        // The last node that accepts text is taken as the name field of the create prompt;
        // performTextReplacement replaces whatever it holds.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Road trip")
        compose.onNodeWithText(activity.getString(R.string.create)).performClick()

        // Creating the playlist navigates to its details fragment inside fragment_container, and
        // the test waits until that fragment is current.
        compose.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is PlaylistDetailsFragment }
        val playlists = koin.get<PlaylistRepository>()
        // single() throws unless exactly one playlist exists, so a duplicate create would fail
        // here.
        val saved = runBlocking { playlists.getMyMp3Playlists(true).first() }.single()
        assertEquals("Road trip", saved.title)
        // The new playlist is fetched by id and must have no items.
        assertEquals(emptyList<Any>(), runBlocking { playlists.getMp3Playlist(saved.id) }.items)
        // Going back from the details fragment should return to the playlists page, which must now
        // list the new title.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.idleUntil { "Road trip" in activity.visibleTexts() }
    }

    @Test
    fun aRowsOptionsUnpinAndDeleteThePlaylist() {
        // The playlist and its pin are made through the repositories before the page opens, so the
        // page starts with the row already present.
        val playlists = koin.get<PlaylistRepository>()
        val id = runBlocking {
            // The cast throws if creation returns any other CreatePlaylistResult, which fails the
            // test.
            val created = playlists.createEmptyPlaylist("Rainy Tuesday") as CreatePlaylistResult.ReadyToOpen
            // The pin is added and the pins are refreshed in the same block, so both finish before
            // the page is opened.
            koin.get<LibraryPinsRepository>().run { addPin(PinnableItemType.PLAYLIST, created.playlistId); refreshPins() }
            created.playlistId
        }
        // A lambda re-queries the server on every call, so idleUntil can poll until the pins list
        // becomes empty.
        val serverPins = { runBlocking { (koin.get<BribeVanAPI>().getLibraryPins() as NetworkResult.Success).data } }
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__").onActivity { activity = it }
        compose.idleUntil { "Rainy Tuesday" in activity.visibleTexts() }

        // The clickable node inside the row that carries the title is the row's options button.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Rainy Tuesday"))).performClick()
        compose.onNodeWithText(activity.getString(R.string.unpin_playlist)).performClick()
        // The unpin is checked on the server's pins, not only on screen.
        compose.idleUntil { serverPins().isEmpty() }

        // The long-click semantics action opens the same options that the button opened above.
        compose.onNodeWithText("Rainy Tuesday").performSemanticsAction(SemanticsActions.OnLongClick)
        compose.onNodeWithText(activity.getString(R.string.delete)).performClick()
        // Delete asks for confirmation; the row disappears only after Yes is tapped.
        compose.onNodeWithText(activity.getString(R.string.yes)).performClick()
        compose.idleUntil { "Rainy Tuesday" !in activity.visibleTexts() }
        // The list is filtered by the playlist's id, so an empty result means the server no longer
        // holds it.
        assertEquals(emptyList<Any>(), runBlocking { playlists.getMyMp3Playlists(true).first() }.filter { it.id == id })
    }
}
