package com.bribevan.androidradio.artist

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistMediaItemsFragment
import com.bribevan.androidradio.reel.player.ReelsPlayerActivity
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The artist page opened through the main activity's routing: its music, events and reels tabs, follow, suggest
 * less and the stats from the more-options sheet, and the songs' "See all" page.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class ArtistPageJobTest {
    private val server = startAppServer().also { logIn(it) }
    private val res = RuntimeEnvironment.getApplication().resources

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** The artist as the server now holds it for the logged-in user. */
    private fun artist() = runBlocking {
        (GlobalContext.get().get<BribeVanAPI>().getArtist("Lila Noor") as NetworkResult.Success).data
    }

    /** The device is online: the host's connectivity reports no network with internet access by itself. */
    private fun goOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(network, internet)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    }

    @Test
    fun theArtistPageShowsItsTabsFollowsSuggestsLessShowsStatsAndSeeAll() {
        goOnline()
        openPage("__ARTIST_NAME__/Lila Noor").use {
            awaitTexts("Lila Noor", "Dance Until Dawn", res.getString(R.string.artist_page_tab_title_events))

            clickText(res.getString(R.string.artist_page_tab_title_events))
            awaitTexts("Lila Noor Live")
            // A reel of the reels tab opens the reels player on it.
            clickText(res.getString(R.string.artist_page_tab_title_reels))
            clickText("Tour dates")
            idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == ReelsPlayerActivity::class.java.name }
            clickText(res.getString(R.string.artist_page_tab_title_music))

            clickText(res.getString(R.string.follow))
            idleUntil { artist().followers?.following == true }
            awaitTexts(res.getString(R.string.following))

            clickText(res.getString(R.string.more_options_content_desc))
            clickText(res.getString(com.bribevan.core.designsystem.R.string.core_designsystem_suggest_less))
            idleUntil { artist().suggestLess }

            // The stats dialog shows the artist's plays from the server.
            clickText(res.getString(R.string.more_options_content_desc))
            clickText(res.getString(R.string.action_view_info))
            awaitTexts("61877")

            // The top songs show four of the artist's five songs; "See all" lists every one.
            clickText(res.getString(R.string.see_all))
            it.onActivity { main -> idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is ArtistMediaItemsFragment } }
            awaitTexts("Dance Until Dawn", "Silver Rain")
        }
    }
}
