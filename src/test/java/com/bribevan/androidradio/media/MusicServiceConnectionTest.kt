/*
 * Checks MusicServiceConnection against a browser service that runs in the same process.
 * Robolectric binds the browser intent to the test service, and the connection connects once the
 * main looper runs. After that, both the service's playback state and the children of a subscribed
 * node reach the client. The main looper is idled after construction and again after subscribing,
 * because connection and subscription callbacks are posted to it rather than run inline.
 */
package com.bribevan.androidradio.media

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job: the app's screens browse the service's tree and follow its playback state. (The host does not
 * pass a framework session's metadata or transport controls between controller and session.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicServiceConnectionTest {

    /** A browser service with one album under home, standing in for MusicLibraryService. */
    class SessionService : MediaBrowserServiceCompat() {
        /**
         * Set in onCreate, which Robolectric's create() runs before the test touches it.
         */
        lateinit var session: MediaSessionCompat

        override fun onCreate() {
            super.onCreate()
            session = MediaSessionCompat(this, "test").apply { isActive = true }
            // Publishing the token lets the connecting browser build a controller for this
            // session, and playback state reaches the client through that controller.
            sessionToken = session.sessionToken
        }

        /**
         * Every client gets "__HOME__" as its root, the id the test subscribes to.
         */
        override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("__HOME__", null)

        /**
         * Ignores parentId: every node answers with the same single browsable album.
         */
        override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
            val album = MediaDescriptionCompat.Builder().setMediaId("__ALBUM_ID__/7").setTitle("Album").build()
            result.sendResult(mutableListOf(MediaBrowserCompat.MediaItem(album, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)))
        }
    }

    @Test
    fun browsesTheServiceAndFollowsItsPlaybackState() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // create() runs onCreate, so the session exists before the binder is handed out.
        val service = Robolectric.buildService(SessionService::class.java).create().get()
        val component = ComponentName(app, SessionService::class.java)
        // Makes bindService for the browser-service intent return this service's binder, so the
        // connection reaches it without a real service start.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component),
            component,
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)),
        )

        val connection = MusicServiceConnection(app, component)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connection.isConnected.value)

        // Set after connecting, so the state has to reach the client as a change rather than at
        // connect time.
        service.session.setPlaybackState(
            PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f).build()
        )
        val children = mutableListOf<String?>()
        connection.subscribe("__HOME__", object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
                // Collects ids in delivery order, so the equality check below also fails on a
                // second delivery.
                items.mapTo(children) { it.mediaId }
            }
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PlaybackStateCompat.STATE_PLAYING, connection.playbackState.value.state)
        assertEquals(listOf("__ALBUM_ID__/7"), children)
    }
}
