/*
 * Tests DeepLinkHandler directly, with no server. The handler is built with Unconfined scopes,
 * no-op tracking repositories and a real PreferenceSettingsManager. Each test parses a link string
 * and compares the returned DeepLinkResult: media pages by their mediaId, tabs and screens by
 * equality, redeem codes, web links left for the server to resolve, and a profile link that
 * depends on the stored username. The last test checks the top-level path helpers.
 */
package com.bribevan.androidradio.deeplink

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.model.SharedLinkTracking
import com.bribevan.domain.repository.CampaignTrackingRepository
import com.bribevan.domain.repository.ShareTrackingRepository
import com.bribevan.domain.usecase.TrackSharedLinkOpen
import com.bribevan.domain.usecase.TrackUserParams
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain framework Application replaces the app's own class, so only the dependencies built in
 * this class take part.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkHandlerTest {

    /**
     * A real settings store; the profile test writes its username, and a new instance per test
     * method starts each test fresh.
     */
    private val pref = PreferenceSettingsManager(
        ApplicationProvider.getApplicationContext(),
        CoroutineScope(Dispatchers.Unconfined),
        Json,
    )

    /**
     * The Unconfined scopes run launched coroutines in place on the calling thread.
     */
    private val handler = DeepLinkHandler(
        CoroutineScope(Dispatchers.Unconfined),
        TrackUserParams(object : CampaignTrackingRepository {
            // No-op, so handling a link records nothing.
            override suspend fun track(rjct: String, rjcv: String) = Unit
        }),
        TrackSharedLinkOpen(AppCoroutineScope(Dispatchers.Unconfined), object : ShareTrackingRepository {
            // Both tracking calls do nothing, so no link handling reaches the network.
            override suspend fun trackSharedLink(hashId: String, shareLink: String, tracking: SharedLinkTracking) = Unit
            override suspend fun trackSharedLinkOpen(shareId: String) = Unit
        }),
        pref,
    )

    /**
     * Every test goes through this helper, so it covers parsing the string to a Uri and the
     * handler's routing.
     */
    private fun handle(link: String) = handler.handleDeepLink(Uri.parse(link))

    /**
     * The cast fails if the link gave any other result; the `!!` fails on a null media id.
     */
    private fun mediaIdOf(result: DeepLinkResult): String =
        (result as DeepLinkResult.HandleMediaItem).mediaItem.mediaId!!

    @Test
    fun appLinkOpensItsPage() {
        // The encoded space is decoded, so the media id holds "Some Artist" with a real space.
        assertEquals("__ARTIST_NAME__/Some Artist", mediaIdOf(handle("bribevan://artist/Some%20Artist")))
        assertEquals("__EVENT_ID__/12", mediaIdOf(handle("bribevan://event/12")))
        assertEquals("__VIDEO_PLAYLIST_ID__/77", mediaIdOf(handle("bribevan://playlist/video/77")))
        // A host with no id can still map to a fixed media path instead of a screen launch.
        assertEquals("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__", mediaIdOf(handle("bribevan://liked_music")))
    }

    @Test
    fun hostsWithoutAnIdOpenTabsAndScreens() {
        assertEquals(DeepLinkResult.LaunchHomeTab, handle("bribevan://home"))
        assertEquals(DeepLinkResult.LaunchMyMusicTab, handle("bribevan://mymusic"))
        assertEquals(DeepLinkResult.LaunchPaywall, handle("bribevan://subscription"))
        assertEquals(DeepLinkResult.LaunchPersonalDetails, handle("bribevan://personal_details"))
        assertEquals(DeepLinkResult.LaunchEqualizerSettings, handle("bribevan://settings_eq"))
        // Unlike settings_eq above, a bare settings host opens a media item rather than launching
        // a screen.
        assertEquals("__SETTINGS_ID__", mediaIdOf(handle("bribevan://settings")))
        // An id-needing host without an id gives Unknown carrying the reason "missing id".
        assertEquals(DeepLinkResult.Unknown("missing id"), handle("bribevan://event"))
        // An unknown host also gives Unknown; its message is not checked.
        assertTrue(handle("bribevan://nowhere/1") is DeepLinkResult.Unknown)
    }

    @Test
    fun appDestinationsAnswerToTheAppHostAndTheAppPath() {
        // An app path under a web host routes the same way as the app's own scheme.
        assertEquals(DeepLinkResult.LaunchPlaybackSettings, handle("https://music.example/app/settings_playback"))
        assertEquals(DeepLinkResult.LaunchPaywall, handle("bribevan://app/premium"))
        // The bare app path with nothing after it falls back to the home tab.
        assertEquals(DeepLinkResult.LaunchHomeTab, handle("https://music.example/app"))
    }

    @Test
    fun redeemLinksCarryTheirCodeAndNeedOne() {
        // On the web form, the code comes from the code query parameter.
        assertEquals(
            DeepLinkResult.LaunchSubscriptionRedeem("GIFT42"),
            handle("https://music.example/account/premium_redeem?code=GIFT42"),
        )
        // On the app scheme, the code is the path segment after redeem.
        assertEquals(DeepLinkResult.LaunchSubscriptionRedeem("XYZ"), handle("bribevan://redeem/XYZ"))
        // A code of "--" gives Unknown instead of a redeem launch.
        assertTrue(handle("https://music.example/account/premium_redeem?code=--") is DeepLinkResult.Unknown)
    }

    @Test
    fun otherWebLinksAreResolvedByTheServer() {
        // Web links that match no local rule are passed on unchanged, and the parsed Uri is
        // compared by equality.
        val result = handle("https://music.example/song/abc123")
        assertEquals(DeepLinkResult.FetchRemoteDeepLink(Uri.parse("https://music.example/song/abc123")), result)
    }

    @Test
    fun profileLinkNeedsTheSignedInUsername() {
        // Without a stored username, the profile link falls back to the home tab.
        assertEquals(DeepLinkResult.LaunchHomeTab, handle("bribevan://profile"))
        pref.username = "sam"
        assertEquals("__PROFILE_ID__/sam", mediaIdOf(handle("bribevan://profile")))
    }

    @Test
    fun pathRulesIgnoreQueryAndFragment() {
        // Only the path counts, so a query containing "/podcast/1" does not change the video
        // match.
        assertTrue(isVideoDeepLink("https://music.example/video/9?x=/podcast/1"))
        assertTrue(isPodcastShowDeepLink("https://music.example/podcast/show/abc"))
        // A fragment containing "/podcast/show" is ignored, so this link is not a show link.
        assertEquals(false, isPodcastShowDeepLink("https://music.example/podcast/5#/podcast/show/x"))
        assertEquals("https://music.example/app", deepLinkPath("https://music.example/app?x=1#y"))
        // In this example, the id segment "42" and the sid query are both dropped from the logged
        // route.
        assertEquals("https://music.example/song", Uri.parse("https://music.example/song/42?sid=1").toLoggableRoute())
    }
}
