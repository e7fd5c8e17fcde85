package com.bribevan.androidradio.event

import com.bribevan.androidradio.R
import com.bribevan.androidradio.event.ui.all.AllEventsFragment
import com.bribevan.androidradio.event.ui.detail.EventDetailsFragment
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 24: the events page (home's "events" link, routed by the main activity) lists the events, opens one's details, and
 * its "Show All" opens the list of all events.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class EventsPageJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun theEventsPageListsTheEventsOpensOnesDetailsAndShowsAll() {
        openPage(MusicLibraryService.MEDIA_ID_EVENTS).use { page ->
            awaitTexts("Lila Noor Live", "Night Owls Tour", "Jazz Evening")

            clickText("Night Owls Tour")
            page.onActivity { main -> idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is EventDetailsFragment } }
            awaitTexts("Night Owls Tour", "Sunset Club")

            page.onActivity { main -> main.onBackPressedDispatcher.onBackPressed() }
            clickText("Show All")
            page.onActivity { main -> idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is AllEventsFragment } }
            awaitTexts("Lila Noor Live", "Night Owls Tour", "Jazz Evening")
        }
    }
}
