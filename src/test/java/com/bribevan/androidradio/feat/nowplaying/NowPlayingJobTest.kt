package com.bribevan.androidradio.feat.nowplaying

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Binder
import android.os.Bundle
import android.os.Process
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingScreenRoot
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingViewModel
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsScreen
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsViewModel
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.navigation.NavCommand
import com.bribevan.core.navigation.Navigator
import org.koin.compose.viewmodel.koinViewModel
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.stubs.StubServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 10 and 12: the now-playing and lyrics screens show the song the playback service plays, as
 * NowPlayingActivity and the lyrics sheet compose them (NowPlayingActivity itself enters the build
 * with the main screen it opens, MainLauncherActivity). The host has no
 * media-session system service, so the test does its two parts: it hands the service the play
 * request (the session's callback binder) and hands the playing item's metadata on to the app's
 * controller.
 */
@RunWith(RobolectricTestRunner::class)
class NowPlayingJobTest {
    private lateinit var server: StubServer
    private lateinit var service: MusicLibraryService
    private lateinit var connection: MusicServiceConnection

    @Before
    fun start() {
        server = startAppServer()
        logIn(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        service = Robolectric.buildService(MusicLibraryService::class.java).create().get()
        val component = ComponentName(app, MusicLibraryService::class.java)
        for (bind in listOf(
            Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component),
            Intent(app, MusicLibraryService::class.java).setAction("com.bribevan.androidradio.action.LOCAL_BIND"),
        )) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
        }
        connection = GlobalContext.get().get()
        idleUntil { connection.isConnected.value }
    }

    @After
    fun stop() = server.stop()

    private fun play(mediaId: String) {
        val session = service.mediaSession.mediaSession as MediaSession
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
        stub.javaClass.getMethod(
            "onPlayFromMediaId", String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, Bundle::class.java,
        ).invoke(stub, service.packageName, Binder.getCallingPid(), Process.myUid(), mediaId, Bundle())
    }

    /**
     * What the system does with the session's metadata: it hands it to the app's controller. (The
     * session builds it from the active queue item, which the host's controller cannot see, so the
     * test hands on the service's metadata of the item it plays.)
     */
    private fun handOnNowPlaying(title: String) {
        idleUntil { service.exoPlayer.mediaItemCount > 0 }
        val metadata = service.currentPlaylistItems[service.exoPlayer.currentMediaItemIndex]
        check(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == title)
        val controller = MusicServiceConnection::class.java.getDeclaredField("mediaController")
            .apply { isAccessible = true }.get(connection) as MediaControllerCompat
        shadowOf(controller.mediaController as MediaController)
            .executeOnMetadataChanged(metadata.mediaMetadata as MediaMetadata)
    }

    /** The now-playing screen as NowPlayingActivity composes it, in an activity of the test's own. */
    private fun showScreen(content: @Composable () -> Unit): ComponentActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { RJAppTheme { content() } }
        return activity
    }

    @Test
    fun theScreenShowsThePlayingSong() {
        play("__MP3_ID__/1001")
        handOnNowPlaying("Morning Light")
        val activity = showScreen {
            NowPlayingScreenRoot(
                modifier = Modifier.fillMaxSize(),
                viewModel = koinViewModel<NowPlayingViewModel>(),
                navigator = object : Navigator {
                    override fun navigate(cmd: NavCommand<*>) = Unit
                },
                isInPipMode = false,
            )
        }
        idleUntil { "Morning Light" in activity.visibleTexts() && "Sara Vale" in activity.visibleTexts() }
    }

    @Test
    fun theLyricsScreenShowsThePlayingSongsLyrics() {
        play("__MP3_ID__/1001")
        handOnNowPlaying("Morning Light")
        val activity = showScreen {
            LyricsScreen(
                viewModel = koinViewModel<LyricsViewModel>(),
                onClosePlayer = {},
                onShareClick = {},
                navigateToPaywall = {},
            )
        }
        idleUntil { activity.visibleTexts().any { it.startsWith("Morning light on the window") } }
    }
}
