/*
 * Drives each of the add-songs sheet's three pickers through its own view model against the test
 * app server, then hands the picked item to the coordinator view model and polls the playlist back
 * through the repository until it grows. The view models and this test resolve their repositories
 * from the same global Koin context, reached through the koin and playlists getters. Order matters
 * in the first test: each source's song is added and awaited before the next one, so the final
 * list is checked in insertion order. The second test checks that picking a song already in the
 * playlist raises a dialog and leaves the playlist unchanged.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerEvent
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerIntent
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerUiState
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerEvent
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerIntent
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerUiState
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerEvent
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerIntent
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerUiState
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.details.AddSongCoordinatorIntent
import com.bribevan.androidradio.mymusic.playlist.details.AddSongToPlaylistCoordinatorViewModel
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * Adding songs to one of my playlists from the add-songs sheet's three sources (suggested, recently
 * played, my songs): each picked song goes through the sheet's coordinator and lands on the server.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AddSongsJobTest {
    /**
     * Built as the instance is constructed, and JUnit 4 makes one instance per test method, so
     * each test gets its own server, which tearDown stops.
     */
    private val server = startAppServer()
    /**
     * A getter rather than a stored value, so each access reads the current global Koin context
     * instead of one captured at construction.
     */
    private val koin get() = GlobalContext.get()
    private val playlists get() = koin.get<PlaylistRepository>()

    init {
        // Set in init so it is in place before any view model in a test is built; the unconfined
        // dispatcher runs launched work eagerly up to its first suspension.
        setTestMain(UnconfinedTestDispatcher())
    }

    @After
    fun tearDown() {
        // Undoes the setTestMain from init before the server is stopped.
        resetTestMain()
        server.stop()
    }

    /**
     * Resolved from Koin with the playlist id, in the same prefixed media-id form the edit tests
     * pass, given as the definition's parameter.
     */
    private fun coordinator(playlistId: String): AddSongToPlaylistCoordinatorViewModel =
        koin.get { parametersOf("__MP3_PLAYLIST_ID__/$playlistId") }

    /**
     * Reads the playlist back through the repository and turns each item id into an Int, so the
     * result can be compared with the song ids the test picked.
     */
    private suspend fun songIds(playlistId: String) = playlists.getMp3Playlist(playlistId).items.map { it.id.toInt() }

    /** Waits until the server holds [count] songs in the playlist. */
    private suspend fun awaitSongs(playlistId: String, count: Int): List<Int> = withTimeout(10_000) {
        // Polls every 50 ms and leaves the loop once the playlist holds at least count songs;
        // withTimeout fails the test after 10 s if it never does. The list is read again after the
        // loop, so a playlist that grew past count is returned whole.
        while (songIds(playlistId).size < count) delay(50)
        songIds(playlistId)
    }

    @Test
    fun songsFromEachSourceAreAddedToThePlaylist() = runBlocking {
        logIn(server)
        // The trending section supplies real song ids; the !! fails the test at once if the
        // section loads as null.
        val trending = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!
        // The cast throws ClassCastException if creation returns any other CreatePlaylistResult,
        // stopping the test before the sheet is built.
        val playlistId = (playlists.createEmptyPlaylist("Mix") as CreatePlaylistResult.ReadyToOpen).playlistId
        val sheet = coordinator(playlistId)

        // Built directly rather than through Koin, with the playlist id under the key
        // playlist_hash_id in its SavedStateHandle; its other dependency comes from Koin.
        val suggested = SuggestedSongsPickerViewModel(SavedStateHandle(mapOf("playlist_hash_id" to playlistId)), koin.get())
        // Waits up to 10 s for the first Content state, skipping earlier states, and takes its
        // first song; an empty song list would make first() throw.
        val suggestion = (withTimeout(10_000) { suggested.uiState.first { it is SuggestedSongsPickerUiState.Content } }
            as SuggestedSongsPickerUiState.Content).songs.first()
        // The picker answers the click with an ItemSelected event; the test forwards that event's
        // item to the coordinator.
        suggested.onIntent(SuggestedSongsPickerIntent.OnItemClicked(suggestion))
        val picked1 = (withTimeout(10_000) { suggested.uiEvents.first() } as SuggestedSongsPickerEvent.ItemSelected).item
        sheet.onIntent(AddSongCoordinatorIntent.SongSelected(picked1))
        // Waiting here fixes the order in the playlist: the next source's song is only added after
        // this one is stored.
        awaitSongs(playlistId, 1)

        // Chosen to differ from the first pick, so the recently played source adds a distinct song
        // and the final check sees three different ids.
        val played = trending.first { it.id != picked1.id }
        // Seeds the recently played store with a single mp3 entry built from the chosen song;
        // single() below fails if the picker shows any other song as well.
        koin.get<RecentlyPlayedLocalDataStore>().insert(
            RecentlyPlayedItem(played.id.toString(), Date(), "mp3", played.song, played.artist, true, null, false, false, false),
        )
        val recent = koin.get<RecentlyPlayedSongsPickerViewModel>()
        // Content can arrive with no songs first, so the filter also requires a non-empty list.
        val recentSong = (withTimeout(10_000) { recent.uiState.first { it is RecentlyPlayedSongsPickerUiState.Content && it.songs.isNotEmpty() } }
            as RecentlyPlayedSongsPickerUiState.Content).songs.single()
        recent.onIntent(RecentlyPlayedSongsPickerIntent.OnItemClicked(recentSong))
        // The ItemSelected event is awaited inline and its item goes straight to the coordinator.
        sheet.onIntent(AddSongCoordinatorIntent.SongSelected((withTimeout(10_000) { recent.uiEvents.first() } as RecentlyPlayedSongsPickerEvent.ItemSelected).item))
        awaitSongs(playlistId, 2)

        // Excludes both earlier ids so the third song is new to the playlist and does not hit the
        // already-in-playlist path the second test covers.
        val saved = trending.first { it.id != picked1.id && it.id != played.id }
        // Saves the song to the library with its prefixed mp3 id so the my-songs picker has it;
        // single() below fails if the library shows more than one song.
        koin.get<MyMusicLibraryRepository>().addToLibrary("__MP3_ID__/${saved.id}")
        val mySongs = koin.get<MySongsPickerViewModel>()
        val mySong = (withTimeout(10_000) { mySongs.uiState.first { it is MySongsPickerUiState.Content && it.songs.isNotEmpty() } }
            as MySongsPickerUiState.Content).songs.single()
        mySongs.onIntent(MySongsPickerIntent.OnItemClicked(mySong))
        sheet.onIntent(AddSongCoordinatorIntent.SongSelected((withTimeout(10_000) { mySongs.uiEvents.first() } as MySongsPickerEvent.ItemSelected).item))

        // Expects the songs in the order they were added: suggested, then recently played, then my
        // songs. The third add was not awaited above, so awaitSongs waits for it here.
        assertEquals(listOf(picked1.id, played.id, saved.id), awaitSongs(playlistId, 3))
    }

    @Test
    fun aSongAlreadyInThePlaylistAsksFirstInsteadOfAdding() = runBlocking {
        logIn(server)
        val song = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.first()
        // Created already holding the song, so selecting the song again is a duplicate.
        val playlistId = (playlists.createPlaylistWithMp3s("Mix", listOf(song.id)) as CreatePlaylistResult.ReadyToOpen).playlistId
        val sheet = coordinator(playlistId)
        // Built by hand from the song rather than taken from a picker; only the ids, the prefixed
        // media id, artist and title carry data, and the remaining fields are empty, false or
        // null.
        val item = MediaItemUI.Mp3(
            song.id.toLong(), song.id, "__MP3_ID__/${song.id}", null, false, false, false, null,
            topGradient = "", bottomGradient = "", artist = song.artist, song = song.song, artistTags = null, creditTags = null,
        )

        sheet.onIntent(AddSongCoordinatorIntent.SongSelected(item))
        // Waits for the first state that has a dialog; that dialog must hold the very item that
        // was selected.
        val dialog = withTimeout(10_000) { sheet.uiState.first { it.dialogState != null } }.dialogState!!
        assertEquals(item, dialog.dialog)
        // The playlist still holds only the original song, so the repeated selection did not add a
        // second copy.
        assertEquals(listOf(song.id), songIds(playlistId))
    }
}
