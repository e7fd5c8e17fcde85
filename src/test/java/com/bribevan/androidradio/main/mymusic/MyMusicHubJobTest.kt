package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.stubs.StubServer
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The My Music hub of a logged-in user: pinned song, library sections, recently played, and search in My Music. */
@RunWith(RobolectricTestRunner::class)
class MyMusicHubJobTest {
    private lateinit var server: StubServer
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server = startAppServer()
        logIn(server)
        connectBrowsing()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun hubShowsPinsSectionsRecentlyPlayedAndSearchesMyMusic() {
        val song = runBlocking { koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first() }
        runBlocking {
            koin.get<MyMusicLibraryRepository>().addToLibrary("__MP3_ID__/${song.id}")
            assertEquals(AddPinResult.Success, koin.get<AddLibraryPin>()(PinnableItemType.MP3, song.id.toString()))
            koin.get<RecentlyPlayedLocalDataStore>().insert(
                RecentlyPlayedItem(song.id.toString(), Date(), "mp3", song.song, song.artist, true, null, false, false, false)
            )
        }
        val viewModel = koin.get<MyMusicViewModel>()

        idleUntil {
            (viewModel.uiState.value as? MyMusicUiState.Normal)?.let { state ->
                state.pinnedItems.isNotEmpty() && state.recentlyPlayedItems.isNotEmpty()
            } == true
        }
        val normal = viewModel.uiState.value as MyMusicUiState.Normal
        assertEquals(listOf(song.song), normal.pinnedItems.map { it.title })
        assertEquals("__MP3_ID__/${song.id}", normal.pinnedItems.single().mediaId)
        assertEquals(
            listOf("PLAYLISTS__", "SONGS__", "ARTISTS__", "ALBUMS__", "PODCASTS__", "VIDEOS__", "LIKED_MP3S__"),
            normal.sections.map { it.mediaId.substringAfterLast("_SECTION_") },
        )
        val played = normal.recentlyPlayedItems.filterIsInstance<RecentlyPlayedRow.MediaItem>().single()
        assertEquals("__MP3_ID__/${song.id}" to song.song, played.mediaId to played.title)

        viewModel.onIntent(MyMusicIntent.FocusSearch)
        viewModel.onIntent(MyMusicIntent.Search(song.song))
        idleUntil { (viewModel.uiState.value as? MyMusicUiState.Search)?.let { !it.isLoading && it.results.isNotEmpty() } == true }
        val search = viewModel.uiState.value as MyMusicUiState.Search
        assertEquals("Songs", search.selectedChip?.id)
        assertEquals(listOf(song.song), search.results.getValue(search.selectedChip!!).map { it.title })

        viewModel.onIntent(MyMusicIntent.CancelSearch)
        idleUntil { viewModel.uiState.value is MyMusicUiState.Normal }
    }

    @Test
    fun downloadFilterShowsOnlyToUsersWhoCanAccessDownloads() {
        val pref = koin.get<PreferenceSettingsManager>()
        pref.canAccessDownloads = false
        pref.showDownloadedOnly = true
        val viewModel = koin.get<MyMusicViewModel>()
        idleUntil { viewModel.uiState.value is MyMusicUiState.Normal }
        // Without access the filter is hidden and a stored "downloaded only" is switched off, so it hides nothing.
        assertEquals(null, (viewModel.uiState.value as MyMusicUiState.Normal).downloadFilter)
        assertFalse(pref.showDownloadedOnly)

        pref.canAccessDownloads = true
        viewModel.onIntent(MyMusicIntent.Refresh)
        idleUntil { (viewModel.uiState.value as? MyMusicUiState.Normal)?.downloadFilter == MyMusicDownloadFilter.All }
        viewModel.onIntent(MyMusicIntent.DownloadFilterSelected(MyMusicDownloadFilter.Downloaded))
        idleUntil { (viewModel.uiState.value as? MyMusicUiState.Normal)?.downloadFilter == MyMusicDownloadFilter.Downloaded }
        assertTrue(pref.showDownloadedOnly)
    }

    @Test
    fun hubPinsReordersAndUnpinsThroughItsIntents() {
        val ids = runBlocking {
            koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2).map { "__MP3_ID__/${it.id}" }
                .onEach { koin.get<MyMusicLibraryRepository>().addToLibrary(it) }
        }
        val viewModel = koin.get<MyMusicViewModel>()
        fun pinned() = (viewModel.uiState.value as? MyMusicUiState.Normal)?.pinnedItems.orEmpty()

        viewModel.onIntent(MyMusicIntent.PinItemClicked(ids[0], PinnableItemType.MP3))
        idleUntil { pinned().map { it.mediaId } == listOf(ids[0]) }
        viewModel.onIntent(MyMusicIntent.PinItemClicked(ids[1], PinnableItemType.MP3))
        // The newest pin comes first; dragging it behind the other keeps that order on the server.
        idleUntil { pinned().map { it.mediaId } == listOf(ids[1], ids[0]) }
        viewModel.onIntent(MyMusicIntent.ReorderPinnedItems(pinned().map { it.pinId }, 0, 1))
        idleUntil { pinned().map { it.mediaId } == listOf(ids[0], ids[1]) }
        val pins = koin.get<LibraryPinsRepository>()
        idleUntil { runBlocking { pins.refreshPins() }; pins.cachedPins.map { "__MP3_ID__/${it.itemId}" } == listOf(ids[0], ids[1]) }

        viewModel.onIntent(MyMusicIntent.UnpinItemClicked(pinned().first { it.mediaId == ids[0] }.pinId))
        idleUntil { pinned().map { it.mediaId } == listOf(ids[1]) }
    }
}
