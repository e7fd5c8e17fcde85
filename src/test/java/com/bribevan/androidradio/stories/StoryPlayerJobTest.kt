/*
 * A Robolectric test fetches reel 7002 from the app's ReelRepository, which answers from the stub
 * server once logged in, and wraps it as a Story.Reel. It launches StoryPlayerActivity with a
 * one-story list at index 0 and waits until the story's title is visible. It then checks that the
 * control view's player holds the reel's HLS uri and is set to play.
 */
package com.bribevan.androidradio.stories

import android.app.Application
import android.content.ComponentName
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.repository.ReelRepository
import com.google.android.exoplayer2.ui.PlayerControlView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stories: a chosen story plays in the story player, under its title. */
@RunWith(RobolectricTestRunner::class)
class StoryPlayerJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()

    @Before
    fun setUp() {
        // Binds to Firebase Sessions' service fail, so its client, given a null binder here, does
        // not throw as activities come and go.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theChosenStoryPlaysUnderItsTitle() {
        // The reel must queue exactly one item: single() throws on zero or several, and !! fails
        // on a null reel.
        val reel = runBlocking { GlobalContext.get().get<ReelRepository>().getReel("7002") }!!.reelsQueue.single()
        val story = Story.Reel(
            reel.id.toInt(), Uri.parse(reel.thumbnail), reel.title.orEmpty(), Uri.parse(reel.hls),
            reel.likesPretty, reel.liked, reel.hashId, reel.shareLink, null, reel.subtitle,
        )

        lateinit var screen: StoryPlayerActivity
        // onActivity runs before launch returns, so screen is set before idleUntil reads it.
        ActivityScenario.launch<StoryPlayerActivity>(StoryPlayerActivity.getIntent(app, listOf(story), 0)).onActivity { screen = it }
        idleUntil { story.title in screen.visibleTexts() }
        // The title wait comes first, since player!! fails while the control view has no player.
        val player = screen.findViewById<PlayerControlView>(R.id.player_controller).player!!
        assertEquals(story.mediaUri, player.currentMediaItem?.localConfiguration?.uri)
        assertTrue(player.playWhenReady)
    }
}
