/*
 * Launches AddToMyPlaylistActivity with an album media id, waits until its create-playlist view is
 * enabled, types a name into the Compose text field and confirms. The activity finishing is the
 * signal to read the repository. The user must then have exactly one playlist, with that name, and
 * its tracks must be the album's titles in order.
 */
package com.bribevan.androidradio.mymusic.view

import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A new playlist with an album: the add-to-playlist page the album page opens (AddToMyPlaylistActivity with
 * the album's media id) creates the named playlist holding the album's tracks, and closes.
 */
@RunWith(RobolectricTestRunner::class)
class AddToMyPlaylistJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * logIn runs as the server is built, before the test builds its activity.
     */
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aNewPlaylistIsCreatedWithTheAlbumsTracks() {
        val intent = AddToMyPlaylistActivity.getIntent(ApplicationProvider.getApplicationContext(), "__ALBUM_ID__/501")
        val activity = Robolectric.buildActivity(AddToMyPlaylistActivity::class.java, intent).setup().get()
        // Waits for the create_playlist view to become enabled before clicking it.
        compose.idleUntil { activity.findViewById<View>(R.id.create_playlist).isEnabled }

        activity.findViewById<View>(R.id.create_playlist).performClick()
        // The name field is found as the node with a set-text action; the lookup fails if no node
        // or more than one node has that action.
        compose.onNode(hasSetTextAction()).performTextInput("Morning mix")
        compose.onNodeWithText(activity.getString(R.string.create)).performClick()

        compose.idleUntil { activity.isFinishing }
        val playlists = koin.get<PlaylistRepository>()
        // single() fails unless exactly one playlist exists, the one just created.
        val created = runBlocking { playlists.getMyMp3Playlists(true).first() }.single()
        assertEquals("Morning mix", created.title)
        val tracks = runBlocking { playlists.getMp3Playlist(created.id) }.items.map { it.song }
        // The expected tracks are these three titles in this order.
        assertEquals(listOf("Morning Light", "Paper Boats", "Blue Hour"), tracks)
    }
}
