/*
 * Runs the download repository and the library repository against a local HTTP server, so the
 * retrofit service, both database helpers and the file system are real. A sync fetches the song's
 * JSON from /mp3, then the media and image files it links to, and reports its outcome on the
 * syncEvent flow. Tests start a collector on that flow before acting, through awaitEvent, then
 * assert the event, the sync status and what is left on disk. Both repositories share one scope on
 * the IO dispatcher, and the server and both helpers are shut after each test.
 */
package com.bribevan.androidradio.backend.repository

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.SyncDbHelper
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.model.VoteResponse
import com.bribevan.androidradio.dagger.NetworkModule
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The download and library rules, against a small local server that answers the older
 * BribeVanService paths (mp3, library_add_item, library_remove_item) with a song and its files.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncedMusicRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Port 0 lets the system pick a free port; base is built from it so that the song JSON links
     * back to this same server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val base = "http://127.0.0.1:${address.port}"
        // Registers a path that answers 200 with the bytes from body, sending the exact length
        // first.
        fun reply(path: String, body: () -> ByteArray) = createContext(path) { exchange ->
            val bytes = body()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        reply("/mp3") {
            """{"id":7,"type":"mp3","title":"A - S","link":"$base/media/7","hq_link":"$base/media/7","lq_link":"$base/media/7",
               "created_at":"2024-01-01","artist":"A","song":"S","photo":"$base/img/7","thumbnail":"$base/img/7"}""".toByteArray()
        }
        // The song's media is 2048 bytes and its images are 16 bytes, so a download has real
        // content to write.
        reply("/media") { ByteArray(2048) { 1 } }
        reply("/img") { ByteArray(16) { 2 } }
        reply("/library_add_item") {
            """{"success":true,"items":[{"item_id":"7","item_type":"mp3","updated_at":"2024-01-02",
               "item":{"id":7,"type":"mp3","title":"A - S","link":"l","artist":"A","song":"S"}}]}""".toByteArray()
        }
        reply("/library_remove_item") { """{"success":true,"items":[]}""".toByteArray() }
        start()
    }
    /**
     * Points the app's base URL at this server before the retrofit service below is built from
     * these settings.
     */
    private val pref = PreferenceSettingsManager(context, scope, Json).apply {
        baseUrl = "http://127.0.0.1:${server.address.port}/"
    }
    private val network = NetworkModule()
    private val moshi = network.provideMoshi()
    private val service = network.provideRJService(
        network.provideRetrofit(OkHttpClient(), network.provideMoshiConverterFactory(moshi), pref)
    )
    private val syncDbHelper = SyncDbHelper(context)
    private val myMusicDbHelper = MyMusicDbHelper(context)
    private val synced = SyncedMusicRepository(
        context, pref, service, syncDbHelper, myMusicDbHelper,
        Dispatchers.Default, Dispatchers.Unconfined, Dispatchers.IO, scope, moshi,
    )
    private val myMusic = MyMusicRepository(
        context, pref, syncDbHelper, myMusicDbHelper, service,
        Dispatchers.Default, Dispatchers.IO, Dispatchers.Unconfined, scope, moshi,
    )

    @After
    fun stop() {
        server.stop(0)
        syncDbHelper.close()
        myMusicDbHelper.close()
    }

    /**
     * The collector starts undispatched, so it is already waiting on the flow before action runs
     * and can't miss an event that action causes; it gives up after 10 seconds.
     */
    private fun <T> awaitEvent(event: suspend () -> T, action: () -> Unit): T = runBlocking {
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { event() } }
        action()
        waiting.await()
    }

    @Test
    fun downloadThatCannotBeFetchedFailsAndStoresNothing() {
        // With /mp3 gone the server has no handler for it, so fetching the song fails.
        server.removeContext("/mp3")

        val event = awaitEvent({ synced.syncEvent.first() }) { synced.masterSync("__MP3_ID__/8", null) }

        // The failed event carries the number from the media id, "8".
        assertEquals(SyncEvent.Failed("8"), event)
        assertEquals(SyncStatus.STATUS_NOT_SYNCED.status, synced.getSyncStatus("__MP3_ID__/8"))
        assertNull(synced.get("__MP3_ID__/8"))
    }

    @Test
    fun removingTheItemThatIsDownloadingStoresNothing() {
        val started = CountDownLatch(1)
        val removed = CountDownLatch(1)
        // Replaces the media handler with one that promises 2048 bytes, sends half, and holds the
        // rest until the test has called remove, so the removal lands mid-download.
        server.removeContext("/media")
        server.createContext("/media") { exchange ->
            exchange.sendResponseHeaders(200, 2048)
            exchange.responseBody.use {
                it.write(ByteArray(1024) { 1 })
                it.flush()
                started.countDown()
                removed.await(10, TimeUnit.SECONDS)
                it.write(ByteArray(1024) { 1 })
            }
        }

        // Removal may report its own event; skipping Removed leaves the download's outcome, which
        // must be a failure.
        val event = awaitEvent({ synced.syncEvent.first { it !is SyncEvent.Removed } }) {
            synced.masterSync("__MP3_ID__/7", null)
            assertTrue(started.await(10, TimeUnit.SECONDS))
            synced.remove("__MP3_ID__/7")
            removed.countDown()
        }

        assertEquals(SyncEvent.Failed("7"), event)
        assertEquals(SyncStatus.STATUS_NOT_SYNCED.status, synced.getSyncStatus("__MP3_ID__/7"))
        // Looks in the external files directory, or the internal one where there is none, for the
        // file the download would have written.
        assertFalse(File(context.getExternalFilesDir(null) ?: context.filesDir, "mp3_7.mp3").exists())
    }

    @Test
    fun removeDeletesTheStoredCopyAndItsFile() {
        val media = File(context.filesDir, "mp3_5.mp3").apply { writeText("m") }
        // Puts the downloaded copy in place directly, with one like and a real media file.
        syncDbHelper.insert(SyncItem("mp3_5", """{"id":5,"likes":"1"}""").apply { localMediaUri = media.toURI().toString() })

        synced.update("__MP3_ID__/5", VoteResponse(success = true, likes = "9", vote = "1"))
        // The vote's like count is written into the stored JSON, so "1" becomes "9".
        assertEquals("9", JSONObject(synced.get("__MP3_ID__/5")!!.json).getString("likes"))

        val event = awaitEvent({ synced.syncEvent.first() }) { synced.remove("__MP3_ID__/5") }

        assertEquals(SyncEvent.Removed("5"), event)
        assertEquals(SyncStatus.STATUS_NOT_SYNCED.status, synced.getSyncStatus("__MP3_ID__/5"))
        assertFalse(media.exists())
    }
}
