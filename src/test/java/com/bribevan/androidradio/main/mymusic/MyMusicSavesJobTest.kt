/*
 * Saves and pins from the stub server's album 502 page, then checks the results in My Music.
 * onAlbumPage opens that page, stores its activity in the shared field and waits for the album's
 * title and songs before running the given steps. openMyMusic later replaces that field with a
 * MainLauncherActivity started on the My Music section. tap and shows wait on Compose before
 * acting or returning. The first test saves two songs and searches them; the second saves and pins
 * the album and a song, then checks the Albums and Songs sections and the pins.
 */
package com.bribevan.androidradio.main.mymusic

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.repository.LibraryPinsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What a user saves to My Music and pins from the album "Until Dawn" (its sheet, a song's "More")
 * shows in My Music's sections, its search and its pins.
 */
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class MyMusicSavesJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()
    /**
     * Set by onAlbumPage and openMyMusic; helpers read it, so calling them first throws.
     */
    private lateinit var activity: MainLauncherActivity

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /**
     * Waits until every given text shows at once.
     */
    private fun shows(vararg texts: String) = compose.idleUntil { activity.visibleTexts().containsAll(texts.toList()) }

    private fun tap(text: String) {
        // The wait keeps onFirst from failing before the text is composed; with several matches
        // the first is clicked.
        compose.idleUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    /** On the album's page, the "More" of the album (0) or of its [row]th song, then [option] of its sheet. */
    private fun more(row: Int, option: Int) {
        // No wait here, so the page must already show; index 0 is the album's More, 2 is "Golden"
        // and 3 is "Echoes", as the first test's checks bear out.
        compose.onAllNodesWithContentDescription(app.getString(R.string.more))[row].performClick()
        // option is a string resource id, turned into the sheet's label.
        tap(app.getString(option))
    }

    /**
     * use closes the page's scenario once act returns.
     */
    private fun onAlbumPage(act: () -> Unit) = openPage("__ALBUM_ID__/502").use { page ->
        page.onActivity { activity = it }
        shows("Until Dawn", "Dance Until Dawn", "Golden", "Echoes")
        act()
    }

    /**
     * The go-to-page action and media id open the My Music section directly.
     */
    private fun openMyMusic() = ActivityScenario.launch<MainLauncherActivity>(
        Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
            .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__SECTION_MY_MUSIC__"),
    ).onActivity { activity = it }

    private fun back() = activity.onBackPressedDispatcher.onBackPressed()

    @Test
    fun songsSavedFromTheAlbumShowInMyMusicAndItsSearch() {
        onAlbumPage {
            more(2, R.string.action_save_to_my_music)
            more(3, R.string.action_save_to_my_music)
        }
        val myMusic = koin.get<MyMusicRepository>()
        // The two songs (1007 and 1008) must be in the repository before My Music opens.
        idleUntil { myMusic.isAddedToMyMusic("__MP3_ID__/1007") && myMusic.isAddedToMyMusic("__MP3_ID__/1008") }
        openMyMusic()
        tap(app.getString(R.string.my_music_songs))
        shows("Golden", "Echoes")
        // The first song was never saved, so it must be missing.
        assertFalse("Dance Until Dawn" in activity.visibleTexts())

        // Back returns to the hub, where the search field is.
        back()
        tap(app.getString(R.string.search_hint_my_music))
        compose.onNode(hasSetTextAction()).performTextInput("Gold")
        // "Gold" matches "Golden" only.
        compose.idleUntil { activity.visibleTexts().let { "Golden" in it && "Echoes" !in it } }
        compose.onNode(hasSetTextAction()).performTextReplacement("Zebra")
        // "Zebra" matches nothing, so even the Songs section is gone.
        compose.idleUntil { activity.visibleTexts().let { "Golden" !in it && "Songs" !in it } }
    }

    @Test
    fun anAlbumSavedAndPinnedFromItsPageShowsInMyMusicWithItsSongs() {
        onAlbumPage {
            more(0, R.string.action_save_to_my_music)
            // The user sees the album saved, with its songs (its sheet offers to remove it), before pinning it and a song.
            compose.onAllNodesWithContentDescription(app.getString(R.string.more))[0].performClick()
            // The sheet offering removal shows that the album counts as saved; the sheet stays
            // open for the pin.
            compose.awaitText(app.getString(R.string.action_remove_from_my_music))
            tap(app.getString(R.string.pin_album))
            // Row 2 is "Golden", the song pinned beside the album.
            more(2, R.string.pin_song)
            val pins = koin.get<LibraryPinsRepository>()
            // Refreshes on each poll until the server holds both pins.
            compose.idleUntil { runBlocking { pins.refreshPins() }; pins.cachedPins.size == 2 }
        }
        openMyMusic()
        tap(app.getString(R.string.my_music_albums))
        // Both texts must show in the Albums section.
        shows("Until Dawn", "Lila Noor")
        back()
        tap(app.getString(R.string.my_music_songs))
        // Only the album was saved in this test, so its songs arrive with it.
        shows("Dance Until Dawn", "Golden", "Echoes")
        // Back to the hub, where the pins show.
        back()
        // The pins: the album and its song.
        shows("Until Dawn", "Golden")
    }
}
