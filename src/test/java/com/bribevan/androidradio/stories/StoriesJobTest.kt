package com.bribevan.androidradio.stories

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.main.browse.BrowseFragment
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.google.android.exoplayer2.ui.PlayerControlView
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Stories: the stories list (the server's selfies, browse id SELFIES) opened through the main screen's
 * routing or from the Browse tab, a chosen story playing in the story player, taps stepping through the stories, and
 * a like on one reaching the server.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class StoriesJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        // The frame that the paused choreographer holds is drawn, so none is left scheduled for the next test.
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun theStoriesListOpensAStoryWhoseLikeReachesTheServer() {
        connectBrowsing()
        val main = Robolectric.buildActivity(
            MainLauncherActivity::class.java,
            Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
                .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "SELFIES"),
        ).setup().get()
        awaitTexts(main, "Sara Vale", "Lila Noor")
        main.clickNodeWith("Sara Vale")
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }

        val opened = shadowOf(main).nextStartedActivity
        assertEquals(StoryPlayerActivity::class.java.name, opened.component?.className)
        val player = openStoryPlayer(opened)
        idleUntil { "Morning Light" in player.visibleTexts() }
        // As it opens, the player fetches the story's details from the server again; an answer that landed after the
        // like's would show the count it was fetched with. The user likes the story once that work is done.
        val storyScreen = player.supportFragment().getViewModel<StoryPlayerViewModel>()
        idleUntil { storyScreen.viewModelScope.coroutineContext.job.children.none() }
        val likes = player.findViewById<TextView>(R.id.story_likes_count_tv)
        assertEquals("0", likes.text.toString())

        player.tap(player.findViewById<ImageView>(R.id.story_likes_iv))
        idleUntil { likes.text.toString() == "1" }
        assertTrue(player.findViewById<ImageView>(R.id.story_likes_iv).isSelected)
    }

    @Test
    fun aStoryOpenedFromBrowsePlaysAndATapOnItsRightGoesOnUntilTheLastClosesThePlayer() {
        connectBrowsing()
        val main = Robolectric.buildActivity(MainLauncherActivity::class.java).setup().get()
        clickText(app.getString(R.string.tab_browse))
        awaitTexts("Stories", "See all") { main.shownPage is BrowseFragment }
        clickText("See all")
        awaitTexts(main, "Lila Noor", "Sara Vale")
        main.clickNodeWith("Lila Noor")
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }

        val screen = openStoryPlayer(shadowOf(main).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        // The chosen story plays.
        val player = screen.findViewById<PlayerControlView>(R.id.player_controller).player!!
        assertTrue(player.playWhenReady)
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/1007.wav"))
        // The fragment's touch listener takes each tap at once: the player goes to the next story, then closes.
        screen.tapRightSide()
        assertEquals(1, player.currentMediaItemIndex)
        screen.tapRightSide()
        assertTrue(screen.isFinishing)
    }

    /**
     * Opens the story player and lays it out. The host moves its clock a frame (15 ms) for each frame a screen asks
     * for, the player's thread works as the clock moves, and the host's audio track takes a story's bytes at once: the
     * player's first frames could play its stories to their end (2 runs of 5; the like's test once in CI), and at a
     * 1 ms frame each event of a slow load still asked for a frame (the clock moved 111 ms, random order seed 21, under
     * load). Here frames wait for the clock, which moves 1 ms, one frame: the stories stay where the taps put them.
     */
    private fun openStoryPlayer(intent: Intent): Activity {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(StoryPlayerActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)) }
    }

    /**
     * Waits until [screen] shows [texts]. The test host draws no frames, so each round also measures and lays out the
     * screen's Compose views, as a device's next frame would (a lazy grid given its items is measured again).
     */
    private fun awaitTexts(screen: Activity, vararg texts: String) = idleUntil {
        composeRoots(screen.window.decorView).forEach { it.measureAndLayoutForTest() }
        screen.visibleTexts().containsAll(texts.asList())
    }

    /** Clicks the clickable Compose node whose texts include [text]. */
    private fun Activity.clickNodeWith(text: String) {
        composeRoots(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && node.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger down on [target] where the story player's touch layer receives it. */
    private fun Activity.tap(target: View) {
        val at = IntArray(2).also(target::getLocationOnScreen)
        val x = at[0] + target.width / 2f
        val y = at[1] + target.height / 2f
        val layer = supportFragment().requireView()
        val now = SystemClock.uptimeMillis()
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** A tap on the right of the playing story, from the window down, as a finger gives it. */
    private fun Activity.tapRightSide() {
        val video = findViewById<View>(R.id.story_video_pv)
        val at = IntArray(2).also(video::getLocationInWindow)
        val x = at[0] + video.width * 0.9f
        val y = at[1] + video.height / 2f
        val now = SystemClock.uptimeMillis()
        window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun Activity.supportFragment() =
        (this as StoryPlayerActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!
}
