/*
 * Sets up My Music state through Koin-resolved repositories and use cases, then checks it on the
 * page from openPage or on MyMusicViewModel's uiState. The first test seeds a library song, a pin
 * and a recently played entry, then searches. The second flips PreferenceSettingsManager's
 * download flags and refreshes. The third pins, reorders and unpins through the view model's
 * intents, reading the server's order back through LibraryPinsRepository. Each test starts and
 * logs into its own server in setUp; tearDown disconnects browsing before stopping it.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.ObserveMusicLibraryPins
import com.bribevan.stubs.StubServer
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The My Music hub (MainLauncherActivity's My Music tab): pins, library sections, recently played, search, download filter. */
// A screen tall enough for every row of the hub: its grid composes only the rows on screen.
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class MyMusicHubJobTest {
    /**
     * Set in setUp; reading it earlier throws.
     */
    private lateinit var server: StubServer
    private val koin get() = GlobalContext.get()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        server = startAppServer()
        logIn(server)
    }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun hubShowsPinsSectionsRecentlyPlayedAndSearchesMyMusic() {
        // A null section fails at the !!, an empty one at first().
        val song = runBlocking { koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first() }
        runBlocking {
            koin.get<MyMusicLibraryRepository>().addToLibrary("__MP3_ID__/${song.id}")
            // The pin must succeed, or the count of two titles below could never be reached.
            assertEquals(AddPinResult.Success, koin.get<AddLibraryPin>()(PinnableItemType.MP3, song.id.toString()))
            // Written straight to the local store, so the recently played row has an entry without
            // any playback.
            koin.get<RecentlyPlayedLocalDataStore>().insert(
                RecentlyPlayedItem(song.id.toString(), Date(), "mp3", song.song, song.artist, true, null, false, false, false)
            )
        }
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__").onActivity { activity = it }
        // The seven section labels, matched as English text.
        val sections = listOf("Playlists", "Songs", "Artists", "Albums", "Podcasts", "Videos", "Liked")

        // The song shows twice: as the pin and in the recently played row under its header.
        compose.idleUntil { activity.visibleTexts().let { texts -> texts.count { it == song.song } == 2 && texts.containsAll(sections) } }
        val texts = activity.visibleTexts()
        // The second copy of the title must follow the header: for texts [title, …, "Recently
        // played", title], the header's index is below the title's last index.
        assertTrue(texts.indexOf(activity.getString(R.string.recently_played)) < texts.lastIndexOf(song.song))

        compose.onNodeWithText(activity.getString(R.string.search_hint_my_music)).performClick()
        // The title's first four characters are the query; a shorter title is used whole.
        compose.onNode(hasSetTextAction()).performTextInput(song.song.take(4))
        // The match keeps the Songs section, while Liked, holding no matching song, disappears.
        compose.idleUntil { activity.visibleTexts().let { "Songs" in it && song.song in it && "Liked" !in it } }
    }

    @Test
    fun downloadFilterShowsOnlyToUsersWhoCanAccessDownloads() {
        connectBrowsing()
        val pref = koin.get<PreferenceSettingsManager>()
        // A stored "downloaded only" without access, so the view model must reconcile the two.
        pref.canAccessDownloads = false
        pref.showDownloadedOnly = true
        // The view model is driven directly, without any screen.
        val viewModel = koin.get<MyMusicViewModel>()
        compose.idleUntil { viewModel.uiState.value is MyMusicUiState.Normal }
        // Without access the filter is hidden and a stored "downloaded only" is switched off, so it hides nothing.
        assertEquals(null, (viewModel.uiState.value as MyMusicUiState.Normal).downloadFilter)
        assertFalse(pref.showDownloadedOnly)

        pref.canAccessDownloads = true
        // Refresh makes the view model read the granted access again.
        viewModel.onIntent(MyMusicIntent.Refresh)
        // With access the filter shows, starting at All, since the stored flag was switched off
        // above.
        compose.idleUntil { (viewModel.uiState.value as? MyMusicUiState.Normal)?.downloadFilter == MyMusicDownloadFilter.All }
        viewModel.onIntent(MyMusicIntent.DownloadFilterSelected(MyMusicDownloadFilter.Downloaded))
        compose.idleUntil { (viewModel.uiState.value as? MyMusicUiState.Normal)?.downloadFilter == MyMusicDownloadFilter.Downloaded }
        // Picking Downloaded writes the preference back.
        assertTrue(pref.showDownloadedOnly)
    }

    @Test
    fun hubPinsReordersAndUnpinsThroughItsIntents() {
        connectBrowsing()
        val ids = runBlocking {
            // Media ids with the "__MP3_ID__/" prefix; each song is added to the library before it
            // is pinned.
            koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2).map { "__MP3_ID__/${it.id}" }
                .onEach { koin.get<MyMusicLibraryRepository>().addToLibrary(it) }
        }
        val viewModel = koin.get<MyMusicViewModel>()
        // An empty list while the state is not Normal, so the waits below just keep polling.
        fun pinned() = (viewModel.uiState.value as? MyMusicUiState.Normal)?.pinnedItems.orEmpty()

        viewModel.onIntent(MyMusicIntent.PinItemClicked(ids[0], PinnableItemType.MP3))
        compose.idleUntil { pinned().map { it.mediaId } == listOf(ids[0]) }
        viewModel.onIntent(MyMusicIntent.PinItemClicked(ids[1], PinnableItemType.MP3))
        // The newest pin comes first; dragging it behind the other keeps that order on the server.
        compose.idleUntil { pinned().map { it.mediaId } == listOf(ids[1], ids[0]) }
        // The drag's order differs from the stored one; the stored order does not differ from itself.
        val stored = runBlocking { koin.get<ObserveMusicLibraryPins>()().first { it.size == 2 } }
        // The stored pins against their own ids reversed must count as a new order; the same ids
        // in order must not.
        assertTrue(pinOrderDiffers(stored, stored.map { it.pinId }.reversed()))
        assertFalse(pinOrderDiffers(stored, stored.map { it.pinId }))
        // Moves the item at index 0 to index 1: [ids[1], ids[0]] becomes [ids[0], ids[1]].
        viewModel.onIntent(MyMusicIntent.ReorderPinnedItems(pinned().map { it.pinId }, 0, 1))
        compose.idleUntil { pinned().map { it.mediaId } == listOf(ids[0], ids[1]) }
        val pins = koin.get<LibraryPinsRepository>()
        // Refreshes on each poll until the server holds the new order; cached pins carry bare item
        // ids, so the prefix is added to compare.
        compose.idleUntil { runBlocking { pins.refreshPins() }; pins.cachedPins.map { "__MP3_ID__/${it.itemId}" } == listOf(ids[0], ids[1]) }

        // Unpinning takes the pin id, looked up here by media id.
        viewModel.onIntent(MyMusicIntent.UnpinItemClicked(pinned().first { it.mediaId == ids[0] }.pinId))
        compose.idleUntil { pinned().map { it.mediaId } == listOf(ids[1]) }
    }
}
