/*
 * Starts an app server when the test class is built, logs in against it, then reads the home
 * library twice: raw from BribeVanAPI and mapped through LibraryRepository. It compares section
 * ids in order and item counts per section, and requires at least one Mp3 item somewhere. The
 * server is stopped after each test.
 */
package com.bribevan.data.repository

import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.repository.LibraryMode
import com.bribevan.domain.repository.LibraryRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The home library (LibraryRepositoryImpl): every section and item the server lists reaches the app, none dropped by the mapping. */
@RunWith(RobolectricTestRunner::class)
class HomeLibraryJobTest {
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    @Test
    fun homeSectionsKeepEveryItemTheServerSends() = runBlocking {
        logIn(server)
        // If the call fails, the cast to Success throws ClassCastException, so the test fails
        // there and no assertion message is shown.
        val remote = (koin.get<BribeVanAPI>().getHomeLibrary() as NetworkResult.Success).data.sections
        val library = koin.get<LibraryRepository>().getLibrary(LibraryMode.Home)!!

        assertEquals(remote.map { it.id }, library.sections.map { it.id })
        // A section whose item list is null counts as 0 on both sides, through the elvis on the
        // remote side and orEmpty on the domain side.
        assertEquals(remote.map { it.items?.size ?: 0 }, library.sections.map { it.items.orEmpty().size })
        assertTrue(library.sections.flatMap { it.items.orEmpty() }.any { it is LibraryItem.Mp3 })
    }
}
