/*
 * Feeds pushes straight into the app's real messaging service and inspects what comes out. Each
 * push builds a new service through Robolectric and calls `onMessageReceived` with a data-only
 * message. The test reads posted notifications from the shadow NotificationManager. The first test
 * replays a notification's tap intent into MainLauncherActivity to see where it lands. The second
 * sends several pushes, checks the stored alternate server and then checks that none of them
 * posted anything.
 */
package com.bribevan.androidradio.firebasemessaging

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.ui.screens.albumdetails.Mp3AlbumFragment
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A push handed to the messaging service shows a notification; tapping it opens the page it names.
 * Then the payload rules: a push naming no page shows nothing, and a "server" push only sets the alternate server.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PushNotificationJobTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own logged-in server,
     * which `tearDown` stops.
     */
    private val server = startAppServer().also { logIn(it) }
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /**
     * A getter, so each read returns the notifications posted up to that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Hands [data] to the app's messaging service as a push from the messaging server. */
    private fun receivePush(vararg data: Pair<String, String>) {
        // Granted before every push so that a missing runtime permission can't be the reason a
        // notification is absent.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(FirebaseMessagingServiceImpl::class.java).create().get()
        // Only the data map carries content. The builder's address just identifies the sender.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    @Test
    fun aPushNotificationOpensTheAlbumItNames() {
        // `contTag` is a JSON object. Its `type` and `id` name the page the tap should open.
        receivePush("title" to "New album", "body" to "Morning Light is out", "contTag" to """{"type":"mp3_album","id":"501"}""")

        val notification = notifications.single()
        assertEquals("New album", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Morning Light is out", notification.extras.getString(Notification.EXTRA_TEXT))
        // The shadow exposes the Intent wrapped in the notification's PendingIntent, so the tap
        // can be replayed without a real click.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // Browsing must be connected before launch for the album page to load its content.
        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(tap).use { scenario ->
            scenario.onActivity { activity ->
                idleUntil { "Morning Light" in activity.visibleTexts() }
                assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is Mp3AlbumFragment)
            }
        }
    }

    @Test
    fun pushesNamingNoPageShowNothingAndAServerPushOnlyMovesTheAlternateServer() {
        val pref = GlobalContext.get().get<GlobalPreferencesRepository>()
        // The first push's tag has no id, and the second's is not JSON. Neither names a page.
        receivePush("title" to "No id", "contTag" to """{"type":"mp3"}""")
        receivePush("title" to "Bad tag", "contTag" to "not json")
        receivePush("server" to "https://alt.example", "title" to "Ignored", "contTag" to """{"type":"mp3","id":"1001"}""")
        assertEquals("https://alt.example/", pref.serverAltFromPush)
        receivePush("server" to "")
        // An empty `server` value clears the stored alternate server back to null.
        assertEquals(null, pref.serverAltFromPush)
        // Four pushes and no notifications, including the server push that also carried a title
        // and a valid tag.
        assertTrue(notifications.isEmpty())
    }
}
