package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.answerPhotoPicker
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.serveCroppedPhoto
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Renaming my playlist and changing its photo: the edit page (EditPlaylistActivity, with the intent my
 * playlist's page builds) saves the new name on the server and closes; a photo handed back by the device's picker is
 * cropped and saved as the playlist's cover. The rule runs the page's effects on the main thread, as a device does
 * (the v2 rule's standard test dispatcher): under the v1 rule's unconfined one, the cropper's effect went on after
 * its decode on the IO thread and set its preview there, racing the dialog's first composition, which then kept its
 * spinner.
 */
@RunWith(RobolectricTestRunner::class)
class EditPlaylistActivityJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    private val playlists get() = koin.get<PlaylistRepository>()

    /** Opens the edit page of a new playlist "Road trip" of two songs. */
    private fun openEditPage(): Pair<String, EditPlaylistActivity> {
        val id = runBlocking {
            val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2)
            (playlists.createPlaylistWithMp3s("Road trip", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen).playlistId
        }
        val intent = EditPlaylistActivity.getIntent(ApplicationProvider.getApplicationContext(), "__MP3_PLAYLIST_ID__/$id")
        val activity = Robolectric.buildActivity(EditPlaylistActivity::class.java, intent).setup().get()
        compose.idleUntil { compose.onAllNodesWithText("Road trip").fetchSemanticsNodes().isNotEmpty() }
        return id to activity
    }

    @Test
    fun theNewNameIsSavedAndThePageCloses() {
        val (id, activity) = openEditPage()

        compose.onNodeWithText("Road trip").performTextReplacement("Night drive")
        compose.onNodeWithContentDescription(activity.getString(R.string.save)).performClick()

        compose.idleUntil { activity.isFinishing }
        assertEquals("Night drive", runBlocking { playlists.getMp3Playlist(id) }.playlist.title)
    }

    /** Taps [label] (a text or a description) once the screens, drawn by the rule, show it (the last window's first). */
    private fun tap(label: String) {
        compose.idleUntil { (compose.onAllNodesWithText(label).fetchSemanticsNodes() + compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes()).isNotEmpty() }
        clickText(label)
    }

    /** Edited from its page (More, Edit): renamed and a song removed, the page shown again holds the edit. */
    @Config(qualifiers = "h1200dp")
    @Test
    fun thePlaylistsPageShowsTheEditOnceSaved() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val songs = runBlocking { koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2) }
        val id = runBlocking { (playlists.createPlaylistWithMp3s("Rainy Tuesday", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen).playlistId }
        lateinit var page: MainLauncherActivity
        try {
            openPage("__MP3_PLAYLIST_ID__/$id").onActivity { page = it }
            compose.idleUntil { page.visibleTexts().containsAll(listOf("Rainy Tuesday", songs[0].song, songs[1].song)) }
            tap(app.getString(R.string.action_more_options))
            tap(app.getString(R.string.action_edit))
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == EditPlaylistActivity::class.java.name }
            val edit = Robolectric.buildActivity(EditPlaylistActivity::class.java, intent).setup()
            val name = hasSetTextAction() and hasText("Rainy Tuesday")
            compose.idleUntil { compose.onAllNodes(name).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(name).performTextReplacement("Willow Rain")
            tap(songs[0].song)
            tap(app.getString(R.string.remove_selected_count, 1))
            tap(app.getString(R.string.save))
            compose.idleUntil { edit.get().isFinishing }
            edit.pause().stop().destroy()

            compose.idleUntil { page.visibleTexts().let { "Willow Rain" in it && songs[0].song !in it } }
            assertFalse("Rainy Tuesday" in page.visibleTexts())
            assertTrue(songs[1].song in page.visibleTexts())
        } finally {
            disconnectBrowsing()
        }
    }

    /** Back with the change-photo sheet open closes the sheet; the page stays. */
    @Test
    fun backClosesTheChangePhotoSheet() {
        val (_, activity) = openEditPage()
        compose.onNodeWithContentDescription(activity.getString(R.string.change_playlist_cover_content_desc)).performClick()
        val change = activity.getString(R.string.action_change_photo)
        compose.idleUntil { compose.onAllNodesWithText(change).fetchSemanticsNodes().isNotEmpty() }
        // The sheet's window has the focus, so the back key goes to it.
        ShadowDialog.getLatestDialog().onBackPressed()
        compose.idleUntil { compose.onAllNodesWithText(change).fetchSemanticsNodes().isEmpty() }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPickedPhotoIsCroppedAndSavedAsTheCover() {
        val (id, activity) = openEditPage()
        compose.onNodeWithContentDescription(activity.getString(R.string.change_playlist_cover_content_desc)).performClick()
        compose.idleUntil { compose.onAllNodesWithText(activity.getString(R.string.action_change_photo)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(activity.getString(R.string.action_change_photo)).performClick()
        compose.idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        activity.answerPhotoPicker()
        val confirm = activity.getString(R.string.core_image_cropper_confirm)
        compose.idleUntil { compose.onAllNodesWithText(confirm).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(confirm).performClick()
        compose.idleUntil { compose.onAllNodesWithText(confirm).fetchSemanticsNodes().isEmpty() }
        activity.serveCroppedPhoto()
        compose.onNodeWithContentDescription(activity.getString(R.string.save)).performClick()

        compose.idleUntil { activity.isFinishing }
        assertTrue(runBlocking { playlists.getMp3Playlist(id) }.playlist.customPhoto)
    }
}
