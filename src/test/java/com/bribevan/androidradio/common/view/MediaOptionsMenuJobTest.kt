/*
 * Drives the song options sheet under Robolectric, using a plain AppCompat activity and a stub
 * server that is started and logged in for each test. A fragment result listener is registered
 * before the sheet is shown, so the result published by a clicked option lands in a list. The test
 * finds the Compose root inside the dialog window's views and reads its merged semantics nodes to
 * check the labels and to fire the Share click. The main looper is idled after the show and after
 * the click, because the fragment transaction and the result delivery are posted there.
 */
package com.bribevan.androidradio.common.view

import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.stubs.StubServer
import kotlinx.collections.immutable.persistentListOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Waits in src/test/pending until common/view/MediaOptionsDialogFragment is in the build (it waits for billing's PremiumContentSheetFragment).
 * The media options menu of a song: it offers add to playlist, share and go to artist, and hands back the choice. */
@RunWith(RobolectricTestRunner::class)
class MediaOptionsMenuJobTest {

    /**
     * Assigned in setUp and stopped in tearDown, so each test method gets its own server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startAppServer()
        // Logging in needs the server that the line above has just started.
        logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun songMenuOffersItsOptionsAndHandsBackTheShareChoice() {
        // The theme is set on the activity before setup drives it through onCreate, so the theme
        // is already in place when its views are created.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.AppTheme)
        }.setup().get()
        // No media service runs under the test: the player connection fails instead of binding.
        shadowOf(activity.application).declareComponentUnbindable(
            ComponentName(activity, "com.bribevan.androidradio.media.MusicLibraryService")
        )
        // Collects every delivered OptionResult; single() later fails on zero results or on more
        // than one.
        val results = mutableListOf<OptionResult>()
        // The listener is tied to the activity's lifecycle and keyed on REQUEST_KEY. The `!!`
        // fails the test at once if a delivered bundle has no OptionResult under RESULT_KEY.
        activity.supportFragmentManager.setFragmentResultListener(MediaOptionsDialogFragment.REQUEST_KEY, activity) { _, bundle: Bundle ->
            results += bundle.getParcelableCompat(MediaOptionsDialogFragment.RESULT_KEY, OptionResult::class.java)!!
        }
        // The share link is built from the server's base URL, and id 1001 is the value that the
        // ShareTrackingInfo.Mp3 check below expects.
        val song = MediaItemUI.Mp3(
            listingId = 1, id = 1001, mediaId = "__MP3_ID__/1001", imageUrl = null,
            isDownloaded = false, isAddedToMyMusic = false, isExplicitContent = false,
            shareLink = "${server.baseUrl()}mp3/1001", topGradient = "#112233", bottomGradient = "#445566",
            artist = "Arta", song = "Morning Light", artistTags = persistentListOf("Arta"), creditTags = null,
        )
        MediaOptionsDialogFragment.showMediaOptionsSheet(activity.supportFragmentManager, song)
        // Runs the posted show transaction so the dialog exists and has composed before the
        // lookups.
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag(MediaOptionsDialogFragment.TAG) as MediaOptionsDialogFragment
        // mergingEnabled = true folds child texts into their clickable parent, so the node that
        // shows "Share" is also the one carrying OnClick. The `!!` fails if no Compose root is
        // found under the decor view.
        val nodes = composeRoot(sheet.requireDialog().window!!.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { it.texts() }
        // Passing the collected texts as the message shows what was actually on screen if a label
        // is missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Morning Light", "Arta", "Add to playlist", "Share", "Go to artist")))

        // Invokes the semantics click action directly instead of sending touch events, and `!!`
        // fails if that node has no action.
        nodes.first { "Share" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails if the click produced any option other than share.
        val share = results.single() as OptionResult.ShareClicked
        assertEquals("${server.baseUrl()}mp3/1001", share.link)
        assertEquals(MediaType.MP3, share.type)
        assertEquals(ShareTrackingInfo.Mp3(1001), share.tracking)
    }

    /**
     * Nodes without a Text property yield an empty list, so flatMap simply skips them.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Depth-first search: it returns the first ViewRootForTest found in child order, or null when
     * no subtree holds one.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
