/*
 * Seeds the stub server's account with two trending songs, one added to the library and the other
 * voted for, then checks each through the My Music page. The first song goes in through
 * MyMusicLibraryRepository.addToLibrary and the second through VoteRepository.voteMp3. So the
 * Songs section must show the first title without the second, and the Liked section the reverse.
 * The server is started and logged into as each test instance is built.
 */
package com.bribevan.androidradio.library.screens

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.VoteRepository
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
 * The library sections of the My Music hub: its Songs section lists the songs added to My Music, its Liked
 * section the songs the user liked (each a PlayableLibrarySectionFragment that MainLauncherActivity opens).
 */
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class LibrarySectionsJobTest {
    /**
     * An empty rule: openPage supplies the activity, and the rule only finds nodes and waits on
     * the screen's frames.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    /**
     * A getter, so each use reads Koin's global context at that moment rather than one captured at
     * construction.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        // Browsing is disconnected before the server it talks to stops.
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun songsAndLikedSectionsListWhatTheUserSavedAndLiked() {
        val (saved, liked) = runBlocking {
            // take(2) needs two trending songs: with fewer, songs[1] throws, and a missing section
            // fails at the !!.
            val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2)
            // The library takes the "__MP3_ID__/" prefixed media id, while the vote takes the bare
            // id as a string.
            koin.get<MyMusicLibraryRepository>().addToLibrary("__MP3_ID__/${songs[0].id}")
            koin.get<VoteRepository>().voteMp3(songs[1].id.toString())
            songs[0].song to songs[1].song
        }
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__").onActivity { activity = it }
        // The Songs label shows only once the hub has loaded, so the click below cannot miss it.
        compose.idleUntil { activity.getString(R.string.my_music_songs) in activity.visibleTexts() }

        compose.onNodeWithText(activity.getString(R.string.my_music_songs)).performClick()
        compose.idleUntil { saved in activity.visibleTexts() }
        // Checked only after the saved title shows, so the absence is not just a list still
        // loading.
        assertFalse(liked in activity.visibleTexts())

        // Back returns to the hub, where the Liked label is awaited before it is clicked.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.idleUntil { activity.getString(R.string.liked) in activity.visibleTexts() }
        compose.onNodeWithText(activity.getString(R.string.liked)).performClick()
        compose.idleUntil { liked in activity.visibleTexts() }
        assertFalse(saved in activity.visibleTexts())
    }
}
