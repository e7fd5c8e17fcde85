/*
 * Checks event rules against a stub server: an event's details and links, an unknown event's error
 * state, and how a new default city reaches the events list. Each test gets view models from
 * Koin's global context and polls their state until a condition holds. The server's base URL is
 * written to preferences in setUp, before any test creates a view model.
 */
package com.bribevan.androidradio.event

import com.bribevan.androidradio.event.data.model.EventDetailState
import com.bribevan.androidradio.event.data.model.EventType
import com.bribevan.androidradio.event.data.model.EventsHeaderState
import com.bribevan.androidradio.event.data.model.EventsListState
import com.bribevan.androidradio.event.ui.detail.EventDetailViewModel
import com.bribevan.androidradio.event.ui.location.LocationSearchEffects
import com.bribevan.androidradio.event.ui.location.LocationSearchMode
import com.bribevan.androidradio.event.ui.location.LocationSearchViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Events' rules (the page's test is EventsPageJobTest, with the location search and its history): an event's links, an unknown event and the default city. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own server here, before
     * setUp reads its baseUrl; tearDown stops it.
     */
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()
    private lateinit var pref: PreferenceSettingsManager

    @Before
    fun setUp() {
        // Unconfined keeps real time, which the search box's debounce waits on.
        setTestMain(Dispatchers.Unconfined)
        pref = koin.get()
        // View models made later in a test take their server address from this preference.
        pref.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        // The Main dispatcher is reset before the server is stopped.
        resetTestMain()
        server.stop()
    }

    /**
     * Polls every 20 ms; after 10 s withTimeout throws TimeoutCancellationException, so a state
     * that never arrives fails the test instead of hanging it.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }

    /**
     * Gives null when no group has that type, so an assertion on it fails by showing null rather
     * than throwing.
     */
    private fun EventsListState.Content.titles(type: EventType) =
        eventGroups.firstOrNull { it.eventType == type }?.events?.map { it.title }

    @Test
    fun anEventsDetailsCarryItsPlaceAndLinks() = runBlocking {
        val detail = koin.get<EventDetailViewModel> { parametersOf("402") }
        // If the state settles on Error instead, this wait times out rather than failing at once.
        until { detail.uiState.value is EventDetailState.Content }
        val content = detail.uiState.value as EventDetailState.Content
        assertEquals("Los Angeles", content.event.location?.place)
        // The !! fails the test with a NullPointerException when the event has no ticket link.
        assertTrue(content.event.ticketLink!!.endsWith("tickets/402"))
        assertTrue(content.shareInfo!!.shareLink.endsWith("event/402"))
    }

    @Test
    fun anEventTheServerLacksShowsTheErrorState() = runBlocking {
        val detail = koin.get<EventDetailViewModel> { parametersOf("999") }
        // Any state other than Loading ends the wait, so a Content result also gets through and
        // then fails the assertion below.
        until { detail.uiState.value != EventDetailState.Loading }
        assertEquals(EventDetailState.Error, detail.uiState.value)
    }

    @Test
    fun changingTheDefaultCityStoresItOnTheServerAndTheListFollows() = runBlocking {
        koin.get<UserAccountRepository>().signup("Eve", "eve@example.com", "secret1", "eve", false, LocalDate.of(1990, 1, 1), 1)
        // The cast throws if the login does not succeed, failing the test before any location
        // work.
        val login = koin.get<LoginRepository>().login("eve@example.com", "secret1", pref.deviceId) as LoginResponse.Success
        pref.updateAccountInfo("eve@example.com", login.userId, login.deviceToken)

        val search = koin.get<LocationSearchViewModel> { parametersOf("Toronto") }
        // Keeps a collector on the search's state until the default city has settled; it is
        // cancelled before the list is made.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { search.state.collect {} }
        search.onChangeDefaultLocation()
        // The padded query must still give exactly one result, Los Angeles; the wait also covers
        // the search box's debounce.
        search.onQueryChanged(" los ")
        until { (search.state.value.mode as? LocationSearchMode.Focused)?.searchResult?.map { it.city } == listOf("Los Angeles") }
        // single() throws if the search returned more than one place.
        val losAngeles = (search.state.value.mode as LocationSearchMode.Focused).searchResult.single()
        search.onLocationSelected(losAngeles)
        // first() suspends until the first effect is emitted; the timeout fails the test after 10
        // s if none comes.
        assertEquals(LocationSearchEffects.OnDefaultLocationChanged(losAngeles), withTimeout(10_000) { search.uiEvents.first() })
        until { (search.state.value.mode as? LocationSearchMode.Idle)?.userCity == "Los Angeles" }
        collector.cancel()

        // The list is created only after the server holds the new city, so its header and near-me
        // group should reflect Los Angeles.
        val list = koin.get<EventsListViewModel>()
        until { list.uiState.value is EventsListState.Content }
        val content = list.uiState.value as EventsListState.Content
        assertEquals("Los Angeles", (content.headerState as EventsHeaderState.UserLocation).userLocation?.city)
        assertEquals(listOf("Night Owls Tour"), content.titles(EventType.NEAR_ME))
    }
}
