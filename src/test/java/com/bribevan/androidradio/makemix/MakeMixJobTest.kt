/*
 * Drives the make-mix flow end to end against a local app server with a logged-in user. Two tests
 * tap through the home screen's card and its "More" page, and one drives the results view model
 * directly. Saved mixes are read back from the server through the API, so the first test checks
 * what the server holds, not only what the screen shows. tearDown undoes the shared state a test
 * may set up: the test main dispatcher, the browsing connection and the server.
 */
package com.bribevan.androidradio.makemix

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Make a mix: home's card makes a mix of its artists' songs on the server (or of those picked on its "More" page), saved as a playlist from the mix's sheet. */
@OptIn(ExperimentalCoroutinesApi::class)
// Tall enough for home's sections down to the make-mix card: the list lays out only the rows on screen.
@Config(qualifiers = "h3000dp")
@RunWith(RobolectricTestRunner::class)
class MakeMixJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The server is started and the user logged in while the test instance is built, so every test
     * is signed in before any activity launches.
     */
    private val server = startAppServer().also { logIn(it) }
    private val koin = GlobalContext.get()

    @After
    fun tearDown() {
        resetTestMain()
        disconnectBrowsing()
        server.stop()
    }

    /**
     * Blocks on the API call and casts the result to Success, so a failed request throws a
     * ClassCastException instead of reading as no mixes. Only playlists whose title starts with
     * "Mix: " count.
     */
    private fun savedMixes() = runBlocking { (koin.get<BribeVanAPI>().getAllMyMp3Playlists() as NetworkResult.Success).data }
        .filter { it.title.startsWith("Mix: ") }

    @Test
    fun homesCardMakesAMixThatIsSavedAsAPlaylist() {
        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java)).use {
            awaitTexts("Make a Mix", "Pick artists you like", "Sara Vale", "Lila Noor", "Make Mix")
            // No artist picked: the mix takes every artist of the card.
            clickText("Make Mix")
            awaitTexts("Dance Until Dawn", "Morning Light", app.getString(R.string.create_playlist))
            // The mix's title is read off the screen before saving, to be compared with the title
            // the server stores.
            val title = shownTexts().first { it.startsWith("Mix: ") }
            clickText(app.getString(R.string.create_playlist))
            // Saving reaches the server asynchronously, so the list is polled until a mix appears.
            // single() then also fails if the tap saved more than one.
            idleUntil { savedMixes().isNotEmpty() }
            assertEquals(title, savedMixes().single().title)
        }
    }

    @Test
    fun moreListsTheCardsArtistsAndMakesAMixOfThePickedOne() {
        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java)).use {
            awaitTexts("Make a Mix", "Sara Vale")
            clickText(app.getString(R.string.action_more))
            awaitTexts(app.getString(R.string.make_mix_pick_artists), "Omid Rahn", "The Night Owls")
            // Picking one artist narrows the mix, and the result title "Mix: Sara Vale" shows it.
            clickText("Sara Vale")
            clickText("Make Mix")
            awaitTexts("Mix: Sara Vale", "Morning Light", app.getString(R.string.create_playlist))
        }
    }

    @Test
    fun artistsWithNoSongsGiveTheFailedState() = runBlocking {
        // An unconfined main dispatcher runs the view model's work at once on this thread, so the
        // polling loop below sees it progress.
        setTestMain(UnconfinedTestDispatcher())
        val viewModel = koin.get<MakeMixResultsViewModel> { parametersOf(MakeMixResultsArgs(listOf("Nobody Known"))) }
        val state = withTimeout(10_000) {
            // Polls every 20 ms until the state leaves Loading. After 10 seconds withTimeout
            // throws and the test fails.
            while (viewModel.uiState.value.status == MakeMixResultsStatus.Loading) delay(20)
            viewModel.uiState.value
        }
        assertEquals(MakeMixResultsStatus.Failed, state.status)
    }
}
