/*
 * Opens the main screen directly on album 501 through MainLauncherActivity's go-to-page action,
 * with a logged-in stub server and browsing connected. It then taps the album's More, Share and
 * Copy link controls through Compose. Next it reads the clipboard and extracts the sid value from
 * the copied link. Finally it polls until the server holds that share id and checks the link type
 * and id stored for it. Browsing is disconnected and the server stopped after each test.
 */
package com.bribevan.androidradio.common.view

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sharing an album from its page copies its link with a share id that the server now holds for it. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class ShareSheetJobTest {
    /**
     * An empty compose rule starts no activity of its own; it works against whatever
     * ActivityScenario launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started and logged in as the test instance is built, before any test method runs.
     */
    private val server = startAppServer().also { logIn(it) }
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun copyLinkFromTheAlbumPageTracksTheSharedLink() {
        connectBrowsing()
        // Album 501 here is the same id that the copied-link pattern and the stored link are
        // checked against.
        val albumPage = Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
            .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__ALBUM_ID__/501")
        // use closes the scenario when the block ends, before tearDown runs.
        ActivityScenario.launch<MainLauncherActivity>(albumPage).use {
            // The page loads its tracks asynchronously from the server, so the taps wait up to 10
            // seconds for a known track title.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Morning Light").fetchSemanticsNodes().isNotEmpty() }
            // The album's own "More" comes before its tracks' ones.
            compose.onAllNodesWithContentDescription(app.getString(R.string.more))[0].performClick()
            compose.onNodeWithText(app.getString(R.string.action_share)).performClick()
            compose.onNodeWithText(app.getString(R.string.action_copy_link)).performClick()
            compose.waitForIdle()

            val copied = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
            // The base URL is escaped so its dots and slashes match literally. matchEntire
            // requires the whole clip to be the album link plus one sid value, so a clip of base +
            // "album/501?sid=x7" yields "x7", while any extra query or fragment yields null.
            val shareId = Regex(Regex.escape("${server.baseUrl()}album/501") + "\\?sid=([^&#]+)").matchEntire(copied)?.groupValues?.get(1)
            // The copied text is the failure message, so a wrong clip shows up in the report.
            assertTrue(copied, shareId != null)
            // The share is recorded asynchronously, so the test polls until the server knows the
            // id before comparing what it stored.
            idleUntil { server.sharedLink(shareId!!) != null }
            assertEquals("mp3_album/501", server.sharedLink(shareId!!))
        }
    }
}
