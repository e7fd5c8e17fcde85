package com.bribevan.androidradio.common.view

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.share.shareTrackingInfoFor
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 34: the share sheet of an item copies its link with the share id that the app tracks. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetJobTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startAppServer()
        logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun copyLinkPutsTheTrackedLinkOnTheClipboard() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.AppTheme)
        }.setup().get()
        val link = "${server.baseUrl()}mp3/1"
        val sheet = ShareLinkDialogFragment.newInstance(
            dialogTitle = "Mohem Ni",
            shareBody = link,
            chooserTitle = "Share",
            imageUri = null,
            subtitle = "Arta",
            tracking = shareTrackingInfoFor(MediaType.MP3, "__MP3_ID__/1"),
        )
        sheet.show(activity.supportFragmentManager, "share")
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = composeRoot(sheet.requireDialog().window!!.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.containsAll(listOf("Mohem Ni", "Arta", "Copy link", "More")))

        nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Copy link" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, Regex(Regex.escape(link) + "\\?sid=[^&#]+").matches(copied))
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("share"))
    }

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
