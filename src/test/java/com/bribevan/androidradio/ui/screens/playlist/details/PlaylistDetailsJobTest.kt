package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.tap
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 15: a featured playlist opened through the main activity's routing lists its songs; following and un-following it
 * reach the server.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PlaylistDetailsJobTest {
    private val server = startAppServer().also { logIn(it) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    /** The playlist as the server now holds it for the logged-in user. */
    private fun playlist() = runBlocking {
        (GlobalContext.get().get<BribeVanAPI>().getMp3Playlist("f-chill") as NetworkResult.Success).data
    }

    @Test
    fun thePlaylistPageListsItsSongsAndFollowingReachesTheServer() {
        openPage("__MP3_PLAYLIST_ID__/f-chill").use {
            awaitTexts("Chill Evening", "Blue Hour", "Late Tram", "Blue Note Cafe", "Moonlit Streets")

            tap(app.getString(R.string.follow_playlist))
            idleUntil { playlist().following }
            assertEquals(1, playlist().followers)

            tap(app.getString(R.string.unfollow_playlist))
            idleUntil { !playlist().following }
        }
    }
}
