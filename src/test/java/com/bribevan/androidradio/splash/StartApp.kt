package com.bribevan.androidradio.splash

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import coil3.SingletonImageLoader
import java.io.File
import kotlinx.coroutines.android.asCoroutineDispatcher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start (not a test: its name keeps it out of the ordinary test run). Starts the
 * server replacement, launches LauncherActivity as the app's host (logged in first when
 * -Dstart.login=true), follows it to the main screen when it goes there, and for each screen
 * prints its visible texts and writes a PNG into -Dstart.out (default target/start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }

    @Test
    fun start() {
        val server = startAppServer()
        // The host's native image decoder takes calls on the main thread alone ("Using JNIEnv in the wrong thread",
        // the JVM then aborts); a device decodes off it. The start decodes the main screen's images there.
        SingletonImageLoader.setUnsafe(SingletonImageLoader.get(app).newBuilder().decoderCoroutineContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher()).build())
        try {
            if (System.getProperty("start.login") == "true") logIn(server)
            ActivityScenario.launch(LauncherActivity::class.java).use { scenario ->
                scenario.onActivity { launcher ->
                    idleUntil { shadowOf(app).peekNextStartedActivity() != null || launcher.visibleTexts().isNotEmpty() }
                    show(launcher, "launcher")
                }
            }
            val next = shadowOf(app).nextStartedActivity ?: return
            // The host binds no service by itself: the main screen's browsing goes to the app's MusicLibraryService.
            connectBrowsing()
            ActivityScenario.launch<MainLauncherActivity>(next).use { scenario ->
                scenario.onActivity { show(it, "main") }
            }
        } finally {
            server.stop()
        }
    }

    /** Waits until the screen's texts stop changing, then prints them and writes its PNG. */
    private fun show(activity: Activity, name: String) {
        var last = emptyList<String>()
        var stableSince = System.currentTimeMillis()
        idleUntil(timeoutMs = 20_000) {
            val texts = activity.visibleTexts()
            if (texts != last) stableSince = System.currentTimeMillis()
            last = texts
            System.currentTimeMillis() - stableSince > 1_500
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File(out, "$name.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName} (${png.path})")
        last.forEach { println("  $it") }
    }
}
