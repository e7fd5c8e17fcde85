/*
 * Runs DubsmashActivity under Robolectric with camera permission granted, a logged-in stub server
 * and an intent naming a song, its title and its artist. It holds the record button with a down
 * event and an up event three seconds apart, then waits for the save-story button. It clicks that
 * button and waits for the activity to finish. Finally it checks the saved toast and reads the
 * stories back through SelfiesRepository.
 */
package com.bribevan.androidradio.dubsmash

import android.Manifest
import android.app.Application
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.SelfiesRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Recording a lip-sync clip: over the song the intent names, the record button held for three seconds
 * (the camera stand-in records), then "save story" uploads the clip; the server lists it among the stories as Sam's.
 */
@RunWith(RobolectricTestRunner::class)
class DubsmashJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aRecordedClipIsSavedAsTheUsersStoryOnTheServer() {
        // Granted before the activity is built, because setup runs onCreate and onResume right
        // away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(
            DubsmashActivity::class.java, DubsmashActivity.getIntent(app, "__MP3_ID__/1001", "Morning Light", "Sara Vale"),
        ).setup()
        val screen = controller.get()
        val record = screen.findViewById<CameraButton>(R.id.record_button)
        // Both events share downTime 0; the up event's eventTime of 3000 ms makes the press last
        // three seconds.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3_000, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The save button exists only once recording has ended, so findViewById returns null until
        // then.
        idleUntil { screen.findViewById<android.view.View>(R.id.save_story_button) != null }

        screen.findViewById<android.view.View>(R.id.save_story_button).performClick()
        // The activity finishing is taken as the sign that saving is done.
        idleUntil { screen.isFinishing }

        assertEquals(app.getString(R.string.story_saved), ShadowToast.getTextOfLatestToast())
        val stories = runBlocking { GlobalContext.get().get<SelfiesRepository>().getSelfies() }
        // Takes the first story as the user's own; first() fails if the list is empty.
        val mine = stories.first()
        assertEquals("Morning Light", mine.song)
        assertEquals("Sam", mine.userDisplayName)
        // The hls value is the failure message, so a wrong suffix shows the actual value.
        assertTrue(mine.hls, mine.hls.endsWith(".mp4"))
    }
}
