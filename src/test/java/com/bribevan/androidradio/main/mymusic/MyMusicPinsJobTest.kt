/*
 * Exercises pin storage through LibraryPinsRepository and AddLibraryPin against the stub server,
 * with no screen. One long test uses seven trending song ids: three pins, a reorder, a removal, a
 * refill to six, and a seventh add that must be refused. pinned refreshes from the server and
 * reads the repository's cache. pinnedUntil repeats that until the expected list shows or five
 * seconds pass, returning the last read either way, so the assertEquals after it reports the real
 * list.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.usecase.AddLibraryPin
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** My Music pins: newest pin first, the user's reorder and removal kept by the server, at most six pins. */
@RunWith(RobolectricTestRunner::class)
class MyMusicPinsJobTest {
    /**
     * Built per test instance; the login follows in setUp.
     */
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() = logIn(server)

    @After
    fun tearDown() = server.stop()

    @Test
    fun pinsKeepTheirOrderAndStopAtSix() = runBlocking {
        val pins = koin.get<LibraryPinsRepository>()
        val addPin = koin.get<AddLibraryPin>()
        // Seven ids are needed: with fewer, songs[6] throws.
        val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.map { it.id.toString() }.take(7)
        suspend fun pinned(): List<String> {
            // Every read first asserts that the server refresh succeeded.
            assertEquals(GenericResult.Success, pins.refreshPins())
            return pins.cachedPins.map { it.itemId }
        }
        // Each add also refreshes in the background (appScope), which may land after this test's own refresh:
        // read again until the cache shows the server's list, for at most five seconds.
        suspend fun pinnedUntil(expected: (List<String>) -> Boolean): List<String> {
            var now = pinned()
            // On timeout withTimeoutOrNull gives null, which is dropped; the last read is still
            // returned.
            withTimeoutOrNull(5_000) { while (!expected(now)) { delay(50); now = pinned() } }
            return now
        }

        songs.take(3).forEach { assertEquals(AddPinResult.Success, addPin(PinnableItemType.MP3, it)) }
        // Newest first: adding 0, 1, 2 gives [2, 1, 0].
        assertEquals(listOf(songs[2], songs[1], songs[0]), pinnedUntil { it == listOf(songs[2], songs[1], songs[0]) })

        // Item id to pin id, taken after the three adds; the reorder and removal address pins by
        // these ids.
        val pinIds = pins.cachedPins.associate { it.itemId to it.pinId }
        // Requests the order [0, 2, 1].
        assertEquals(GenericResult.Success, pins.reorderPins(listOf(songs[0], songs[2], songs[1]).map { pinIds.getValue(it) }))
        assertEquals(listOf(songs[0], songs[2], songs[1]), pinnedUntil { it == listOf(songs[0], songs[2], songs[1]) })
        // Removing songs[2] from [0, 2, 1] leaves [0, 1].
        assertEquals(GenericResult.Success, pins.removePin(pinIds.getValue(songs[2])))
        assertEquals(listOf(songs[0], songs[1]), pinnedUntil { it == listOf(songs[0], songs[1]) })

        // subList(2, 6) is songs 2 to 5, re-pinning songs[2] after its removal: four adds on two
        // pins make six.
        songs.subList(2, 6).forEach { assertEquals(AddPinResult.Success, addPin(PinnableItemType.MP3, it)) }
        assertEquals(6, pinnedUntil { it.size == 6 }.size)
        // The seventh add is refused, with the limit of six in the error.
        assertEquals(AddPinResult.Error.PinLimitReached(6), addPin(PinnableItemType.MP3, songs[6]))
        // The refused add leaves the server at six pins.
        assertEquals(6, pinnedUntil { it.size == 6 }.size)
    }
}
