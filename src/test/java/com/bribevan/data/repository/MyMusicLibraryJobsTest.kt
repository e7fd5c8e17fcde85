/*
 * Before each test, the app's base URL is pointed at a stub server, and a user is signed up and
 * logged in with the code the stub recorded. The tests then use the repositories and use cases
 * from Koin. They wait for library events on eventBus while adding and removing a song, check
 * search results after each step, and check that songs and videos voted through the API come back
 * as liked.
 */
package com.bribevan.data.repository

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.repository.LikedMusicRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryEvent
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.SearchMyMusicAndPlaylists
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.stubs.StubServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** My Music (add, search, remove) and liked songs and videos, through the app's Koin objects against the stub server. */
@RunWith(RobolectricTestRunner::class)
class MyMusicLibraryJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own stub server, and
     * tearDown stops it.
     */
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()

    @Before
    fun logIn() = runBlocking {
        // This must be set before the signup and login calls below so that they reach the stub
        // server and not the configured host.
        koin.get<PreferenceSettingsManager>().baseUrl = server.baseUrl()
        koin.get<UserAccountRepository>().signup("Sam", "sam@example.com", "secret1", "sam", false, null, null)
        koin.get<RequestLoginCode>()("sam@example.com")
        // The code is read back from the stub server's record of sent codes; the !! fails the
        // setup if no code was recorded for this address.
        val result = koin.get<VerifyLoginCode>()("sam@example.com", server.lastLoginCode("sam@example.com")!!)
        assertEquals(VerifyCodeResult.Success, result)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun addedSongIsFoundInMyLibraryUntilRemoved() = runBlocking {
        val library = koin.get<MyMusicLibraryRepository>()
        val song = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first()
        // Library calls take this prefixed media id, while the events, search results and
        // getItemByType use the bare numeric id.
        val mediaId = "__MP3_ID__/${song.id}"
        assertFalse(library.isMediaIdAddedToLibrary(mediaId))

        // UNDISPATCHED runs the async block up to its first suspension at once, so the collector
        // is listening before addToLibrary emits. The 10-second timeout fails the test instead of
        // letting it hang if no event comes.
        val added = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { library.eventBus.first() } }
        library.addToLibrary(mediaId)
        assertEquals(MyMusicLibraryEvent.Success(song.id.toString()), added.await())
        val found = koin.get<SearchMyMusicAndPlaylists>()(song.song)
        assertEquals(listOf(song.id.toString()), found.songs.map { it.itemId })
        assertEquals(song.artist, (library.getItemByType(song.id, MyMusicLibraryRepository.ItemType.Mp3) as MyMusicMediaItem.Mp3).artist)

        // take(2) expects exactly two events, in the order the ids are passed: Removed for the
        // added song, then Failed for 999999, which was never added.
        val events = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { library.eventBus.take(2).toList() } }
        library.removeFromLibrary(listOf(mediaId, "__MP3_ID__/999999"))
        assertEquals(listOf(MyMusicLibraryEvent.Removed(song.id.toString()), MyMusicLibraryEvent.Failed("999999")), events.await())
        assertTrue(koin.get<SearchMyMusicAndPlaylists>()(song.song).songs.isEmpty())
    }

    @Test
    fun likedSongsAndVideosListWhatTheUserLiked() = runBlocking {
        val api = koin.get<BribeVanAPI>()
        val song = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first()
        val video = (api.requestVideosItems("videos", 0) as NetworkResult.Success).data.first()
        // Votes go straight through the API, so LikedMusicRepository is checked only on reading
        // back what the server now reports as liked.
        api.voteMp3(song.id.toString())
        api.voteVideo(video.id.toString())

        val liked = koin.get<LikedMusicRepository>()
        // Pairs of id and song name are compared, so a liked list with the right ids but wrong
        // titles also fails.
        assertEquals(listOf(song.id to song.song), liked.getLikedSongs()!!.map { it.id to it.song })
        assertEquals(listOf(video.id.toString()), liked.getLikedVideos().map { it.id.toString() })
    }
}
