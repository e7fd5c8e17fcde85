package com.bribevan.androidradio.event

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.bribevan.androidradio.event.ui.all.AllEventsFragment
import com.bribevan.androidradio.event.ui.detail.EventDetailsFragment
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.LocationRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The events page (home's "events" link, routed by the main activity) lists the events, opens one's details, and
 * its "Show All" opens the list of all events; its city opens the location search, whose pick the page follows.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class EventsPageJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    private fun awaitTexts(vararg texts: String) = compose.awaitUntil { shownTexts().containsAll(texts.toList()) }

    private fun tap(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()

    /** The events in the page's order: those near the chosen city first, then the other upcoming ones by date. */
    private fun listedEvents() = shownTexts().filter { it in EVENTS }

    @Test
    fun theEventsPageListsTheEventsOpensOnesDetailsAndShowsAll() {
        openPage(MusicLibraryService.MEDIA_ID_EVENTS).use { page ->
            awaitTexts(*EVENTS.toTypedArray())

            tap("Night Owls Tour")
            page.onActivity { main -> compose.awaitUntil { main.shownPage is EventDetailsFragment } }
            awaitTexts("Night Owls Tour", "Sunset Club")

            page.onActivity { main -> main.onBackPressedDispatcher.onBackPressed() }
            tap("Show All")
            page.onActivity { main -> compose.awaitUntil { main.shownPage is AllEventsFragment } }
            awaitTexts(*EVENTS.toTypedArray())
        }
    }

    @Test
    fun aPlacePickedInTheLocationSearchGivesTheNearbyEventsAndJoinsTheSearchHistory() {
        // The user's city, Toronto, as an earlier change of location left it on the server.
        runBlocking { GlobalContext.get().get<LocationRepository>().updateDefaultLocation(1) }
        openPage(MusicLibraryService.MEDIA_ID_EVENTS).use {
            awaitTexts("Toronto", "Events near you", *EVENTS.toTypedArray())
            tap("Toronto")
            awaitTexts("Location", "Search a city")

            compose.onNode(hasSetTextAction()).performTouchInput { click() }
            compose.onNode(hasSetTextAction()).performTextReplacement("lon")
            compose.mainClock.advanceTimeBy(400) // past the search box's 300 ms debounce
            awaitTexts("London", "United Kingdom")
            tap("London")
            // The page follows the pick: London's event leads, under "Events near you".
            compose.awaitUntil { listedEvents() == listOf("Jazz Evening", "Lila Noor Live", "Night Owls Tour") }

            tap("London") // the page's city chip opens the search again
            awaitTexts("Recent locations", "London", "United Kingdom")
        }
    }

    private companion object {
        val EVENTS = listOf("Lila Noor Live", "Night Owls Tour", "Jazz Evening")
    }
}
