package com.bribevan.androidradio.livetv

import android.app.Application
import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.startAppServer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.bribevan.domain.usecase.RefreshConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live TV (job 13): the channel the server's app configuration names plays on the live TV screen. */
@RunWith(RobolectricTestRunner::class)
class LiveTvJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()
    private val pref = GlobalContext.get().get<PreferenceSettingsManager>()

    @Before
    fun setUp() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theConfiguredChannelPlays() {
        GlobalContext.get().get<RefreshConfigs>().invoke()
        idleUntil { pref.liveTvUrl.isNotEmpty() }
        assertTrue(pref.liveTvUrl.startsWith("http") && pref.liveTvUrl.endsWith("media/tv/1.wav"))

        lateinit var screen: LiveTVActivity
        ActivityScenario.launch<LiveTVActivity>(LiveTVActivity.getIntent(app)).onActivity { screen = it }
        idleUntil { screen.window.decorView.playerView()?.player != null }
        val player = screen.window.decorView.playerView()!!.player!!
        assertEquals(pref.liveTvUrl, player.currentMediaItem?.localConfiguration?.uri.toString())
        assertTrue(player.playWhenReady)
    }

    /** The video surface the screen shows its player in. */
    private fun View.playerView(): StyledPlayerView? = when (this) {
        is StyledPlayerView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).playerView() }
        else -> null
    }

    @Test
    fun withoutAChannelTheScreenCloses() {
        pref.liveTvUrl = ""
        val screen = Robolectric.buildActivity(LiveTVActivity::class.java, LiveTVActivity.getIntent(app)).create().get()
        assertTrue(screen.isFinishing)
    }
}
