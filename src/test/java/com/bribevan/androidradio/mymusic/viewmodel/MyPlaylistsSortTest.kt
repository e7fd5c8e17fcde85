/*
 * Builds the playlists view model directly and checks its item order for each sort preference. Two
 * accounts are used so the same user has both an own playlist and a followed one: ria creates
 * "Abc", then sam creates "Zed" and follows "Abc". The Unconfined test dispatcher is set as Main
 * in the constructor, before any view model exists, and is reset in tearDown.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.usecase.FollowMp3Playlist
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The playlists page opened from the My Music hub orders my playlists by the chosen sort: own first by type, else by name. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MyPlaylistsSortTest {
    /**
     * Started at construction; each test logs in later, with the accounts it needs.
     */
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    init {
        // Main is replaced before the view model is built, so that the coroutines it launches on
        // Main run on this dispatcher.
        setTestMain(UnconfinedTestDispatcher())
    }

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    @Test
    fun typeSortPutsOwnPlaylistsFirstAndTitleSortOrdersByName() = runBlocking {
        val playlists = koin.get<PlaylistRepository>()
        // As ria, the created playlist's id is kept so sam can follow it after logging in.
        logIn(server, "ria@example.com")
        val followed = (playlists.createEmptyPlaylist("Abc") as CreatePlaylistResult.ReadyToOpen).playlistId
        // Logging in as sam makes "Zed" sam's own playlist and "Abc" someone else's.
        logIn(server, "sam@example.com")
        playlists.createEmptyPlaylist("Zed")
        koin.get<FollowMp3Playlist>()(followed)
        val pref = koin.get<GlobalPreferencesRepository>()
        // The Type sort is set before the view model is built, so its first item list should
        // already use it.
        pref.sortPlaylistsBy = SortPlaylistsBy.Type

        // The view model is built by hand with a SavedStateHandle holding the playlists page's
        // media id, and the Koin instances fill the other constructor arguments.
        val vm = MyPlaylistsViewModel(
            SavedStateHandle(mapOf("com.bribevan.androidradio.ATTR_MEDIA_ID" to "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__")),
            ApplicationProvider.getApplicationContext<Application>(), koin.get(), koin.get(), pref,
        )
        // titles waits up to 10 seconds for an item list whose titles match the expected list,
        // then returns those titles; withTimeout throws if no such list arrives.
        suspend fun titles(expected: List<String>) = withTimeout(10_000) {
            vm.items.first { list -> list.map { it.description.title.toString() } == expected }
        }.map { it.description.title.toString() }

        // With the Type sort, sam's own "Zed" comes before the followed "Abc".
        assertEquals(listOf("Zed", "Abc"), titles(listOf("Zed", "Abc")))
        // Changing the preference alone must reorder the same view model's items, here to name
        // order.
        pref.sortPlaylistsBy = SortPlaylistsBy.Title
        assertEquals(listOf("Abc", "Zed"), titles(listOf("Abc", "Zed")))
    }
}
