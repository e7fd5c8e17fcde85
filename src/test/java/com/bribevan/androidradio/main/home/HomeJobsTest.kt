package com.bribevan.androidradio.main.home

import com.bribevan.androidradio.media.library.GetLibrary
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.LibraryMode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Job 6 (browse home): the server's home library as the home screen's sections. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    private fun homeItems() = runBlocking { koin.get<GetLibrary>()(false, LibraryMode.Home)!! }

    @Test
    fun homeShowsTheServersSectionsWithSeeAll() {
        logIn(server)
        val items = homeItems()
        val sections = items.toHomeSections(emptyList())
        val header = sections.filterIsInstance<HomeSection.Header>().first { it.title == "New Music" }
        assertTrue(header.showSeeAll)
        assertTrue(sections[sections.indexOf(header) + 1] is HomeSection.SliderWide)
        assertTrue(items.first { it.description.title == "New Music" }.sectionLink != null)
    }

}
