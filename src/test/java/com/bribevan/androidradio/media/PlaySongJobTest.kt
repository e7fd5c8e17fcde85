package com.bribevan.androidradio.media

import android.media.session.MediaSession
import android.os.Binder
import android.os.Bundle
import android.os.Process
import com.bribevan.androidradio.testing.idleUntil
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

/**
 * Job 10: a song chosen in the app plays in the playback service, with the server's queue, and the
 * session shows it. The host has no media-session system service, so the test hands the service the
 * play request the way the system does (the session's callback binder).
 */
@RunWith(RobolectricTestRunner::class)
class PlaySongJobTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = startAppServer()
        logIn(server)
    }

    @After
    fun stop() = server.stop()

    /** What the media-session system service does with a controller's playFromMediaId. */
    private fun MusicLibraryService.playFromMediaId(mediaId: String) {
        val session = mediaSession.mediaSession as MediaSession
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
        stub.javaClass.getMethod(
            "onPlayFromMediaId", String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, Bundle::class.java,
        ).invoke(stub, packageName, Binder.getCallingPid(), Process.myUid(), mediaId, Bundle())
    }


    @Test
    fun aSongPlaysFromTheServersQueue() {
        val service = Robolectric.buildService(MusicLibraryService::class.java).create().get()
        service.playFromMediaId("__MP3_ID__/1001")
        idleUntil { service.exoPlayer.mediaItemCount > 0 }
        assertEquals("Morning Light", service.exoPlayer.currentMediaItem?.mediaMetadata?.title?.toString())
        assertTrue(service.exoPlayer.playWhenReady)
    }
}
