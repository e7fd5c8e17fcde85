/*
 * Runs the app end to end under Robolectric against a local server that is started fresh before
 * each test, with accounts made through the app's own signup and login-code use cases. Each test
 * opens MainLauncherActivity with a go-to-page intent that names a profile and waits for Compose
 * text to appear. It then checks effects outside the screen: the repository's follower count, the
 * clipboard, or the next activity the app recorded as started. The order matters: the server
 * starts before `account`, `connectBrowsing` runs before the launch, and teardown disconnects
 * browsing before stopping the server.
 */
package com.bribevan.androidradio.profile

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil3.SingletonImageLoader
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.clickText
import org.junit.Rule
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.badges.share.ShareBadgeActivity
import com.bribevan.androidradio.profile.badges.share.ShareBadgeArgs
import com.bribevan.androidradio.profile.ui.view.UserProfileFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.testing.clickWhenEnabled
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.UserPlay
import com.bribevan.data.service.model.UserPlays
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * Profiles through the main screen's routing: another user's profile page (follow them and see the follower), and one's
 * own (copy its link, open the badges of the artists played and share one; reached from the settings' profile row).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensJobTest {
    /**
     * An empty rule hosts no content of its own; it finds the Compose content of whichever
     * activity the test launches through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The application context serves string lookups, the clipboard service and Robolectric's
     * record of started activities.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Assigned in setUp, so it exists only once a test method runs.
     */
    private lateinit var server: StubServer
    /**
     * A getter, so the global container is read each time it is used rather than when the test
     * object is built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server = startAppServer()
    }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    private fun account(name: String) = runBlocking {
        val email = "$name@example.com"
        koin.get<UserAccountRepository>().signup(name, email, "secret1", name, false, LocalDate.of(1990, 1, 1), 1)
        koin.get<RequestLoginCode>()(email)
        // The test fails at this point if the recorded code does not verify.
        assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
        koin.get<PreferenceSettingsManager>().username = name
    }

    @Test
    fun anotherUsersProfileFromTheMainScreenFollowThemAndSeeTheFollower() {
        // bobby is logged in while the playlist is created, so "Road Trip" is his. alice logs in
        // last and is the one who views and follows him.
        account("bobby")
        runBlocking { koin.get<PlaylistRepository>().createEmptyPlaylist("Road Trip") }
        account("alice")

        connectBrowsing()
        // For example, profilePage("bobby") asks for media id "__PROFILE_ID__/bobby". `use` closes
        // the scenario when the block ends.
        ActivityScenario.launch<MainLauncherActivity>(profilePage("bobby")).use {
            // Waits up to 30 seconds for bobby's playlist and name, which means his profile has
            // loaded.
            compose.awaitText("Road Trip", 30_000)
            compose.awaitText("bobby", 30_000)
            compose.onNodeWithText(app.getString(R.string.follow)).performClick()
            // The follow reaches the server; bobby's followers then list alice.
            compose.awaitUntil(30_000) { runBlocking { koin.get<UserAccountRepository>().getUserProfile(1, "bobby") }?.followersCount == "1" }
            // The Followers stat opens only once the page shows a follower.
            compose.clickWhenEnabled(app.getString(R.string.followers), 30_000)
            // The followers list must name alice, the account that tapped Follow.
            compose.awaitText("alice", 30_000)
        }
    }

    @Test
    fun ownProfileCopiesItsLinkAndSharesTheBadgeOfAPlayedArtist() {
        // Reports one mp3 play of id 1006 for dana. The badge checked further down expects artist
        // "Lila Noor" from that play.
        account("dana")
        runBlocking { koin.get<BribeVanAPI>().sendUserPlays(UserPlays(listOf(UserPlay("1006", "mp3")))) }

        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(profilePage("dana")).use {
            // The top listener section appears only after the profile has loaded with the play
            // reported above.
            compose.awaitText(app.getString(R.string.profile_top_listener), 30_000)
            // Several nodes can carry the "more" description, so the first one is tapped.
            compose.onAllNodesWithContentDescription(app.getString(R.string.action_more)).onFirst().performClick()
            // The share sheet is a dialog window, laid out by the host only when asked (idleUntil's layout pass).
            val copyLink = app.getString(R.string.action_copy_link)
            // `idleUntil { true }` is used only for its layout pass. The loop repeats until the
            // copy-link text is shown.
            compose.awaitUntil(30_000) { idleUntil { true }; copyLink in shownTexts() }
            clickText(copyLink)
            val clipboard = app.getSystemService(ClipboardManager::class.java)
            compose.awaitUntil { clipboard.primaryClip?.getItemAt(0)?.text == server.baseUrl() + "u/dana" }

            // The top listener section's See all opens the badges; a long press on one shares it.
            compose.onNodeWithText(app.getString(R.string.see_all)).performClick()
            // Uses the same layout pass in the loop, because the badge list must have laid out at
            // least one badge before it can be pressed.
            compose.awaitUntil(30_000) { idleUntil { true }; compose.onAllNodesWithText(app.getString(R.string.top_listener_of)).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(app.getString(R.string.top_listener_of)).onFirst().performTouchInput { longClick() }
            // Polls until the app records an activity start, without consuming that record.
            compose.awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
            // `nextStartedActivity` removes the record it returns.
            val share = shadowOf(app).nextStartedActivity
            assertEquals(ShareBadgeActivity::class.java.name, share.component?.className)
            // The badge travels as a Parcelable extra under the key
            // "ShareBadgeActivity.BADGE_KEY".
            assertEquals("Lila Noor", share.getParcelableExtra("ShareBadgeActivity.BADGE_KEY", ShareBadgeArgs::class.java)?.artistName)
        }
    }

    @Test
    fun theSettingsProfileRowOpensOnesOwnProfileOnTheMainScreen() {
        account("erin")
        // The main screen, opened on the settings page, starts the settings activity for a result
        // instead of showing it in place.
        openPage("__SETTINGS_ID__").use { main ->
            lateinit var settings: ShadowActivity.IntentForResult
            // Captures the intent that the main activity started for result, so the same settings
            // screen can be launched directly.
            main.onActivity { settings = shadowOf(it).nextStartedActivityForResult }
            ActivityScenario.launchActivityForResult<Activity>(settings.intent).use {
                compose.onNodeWithText("erin").performClick()
                // The two scenarios are separate, so the settings activity's result code and data
                // are handed back to the main activity explicitly.
                main.onActivity { m -> shadowOf(m).receiveResult(settings.intent, it.result.resultCode, it.result.resultData) }
            }
            // The test passes once the main fragment container holds a UserProfileFragment.
            main.onActivity { idleUntil { it.supportFragmentManager.findFragmentById(R.id.fragment_container) is UserProfileFragment } }
        }
    }

    /**
     * Builds the go-to-page intent whose media id is "__PROFILE_ID__/" followed by the user name.
     */
    private fun profilePage(userName: String) = Intent(app, MainLauncherActivity::class.java)
        .setAction(MainLauncherActivity.ACTION_GO_TO_PAGE).putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__PROFILE_ID__/$userName")

    /** Drawn with the host's native graphics, whose image decoder takes calls on the main thread alone (StartApp's note). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBadgeSharedThroughTheSheetAfterTheScreenTurnsStillReachesTheShareChooser() {
        // Replaces the process-wide image loader with one that decodes on a dispatcher backed by
        // the main looper, as the test's note requires.
        SingletonImageLoader.setUnsafe(SingletonImageLoader.get(app).newBuilder().decoderCoroutineContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher()).build())
        account("gina")
        runBlocking { koin.get<BribeVanAPI>().sendUserPlays(UserPlays(listOf(UserPlay("1006", "mp3")))) }

        connectBrowsing()
        // Assigned inside the first scenario and read after that scenario has closed.
        lateinit var share: Intent
        ActivityScenario.launch<MainLauncherActivity>(profilePage("gina")).use {
            compose.awaitText(app.getString(R.string.profile_top_listener), 30_000)
            compose.onNodeWithText(app.getString(R.string.see_all)).performClick()
            compose.awaitUntil(30_000) { idleUntil { true }; compose.onAllNodesWithText(app.getString(R.string.top_listener_of)).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(app.getString(R.string.top_listener_of)).onFirst().performTouchInput { longClick() }
            compose.awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
            // Keeps the intent aimed at ShareBadgeActivity so it can be launched on its own below.
            share = shadowOf(app).nextStartedActivity
        }
        // Launches the badge screen from the captured intent, so it receives the same badge extra.
        ActivityScenario.launch<ShareBadgeActivity>(share).use { badge ->
            // The share button shows once the artwork has loaded; it opens the sheet of actions.
            val shareButton = hasText(app.getString(R.string.share_badge)) and hasClickAction()
            // Matches only a clickable node with the share text, not just any node showing that
            // text.
            compose.awaitUntil(30_000) { compose.onAllNodes(shareButton).fetchSemanticsNodes().isNotEmpty() }
            // The host draws no frames: the screen is drawn once, as a device shows it, so the page's layer holds the artwork.
            badge.onActivity { val view = it.window.decorView; view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))) }
            compose.onNode(shareButton).performClick()
            val more = app.getString(R.string.action_more)
            compose.awaitUntil(30_000) { idleUntil { true }; more in shownTexts() }
            // The screen turns while the sheet is open; the sheet comes back with the new activity.
            badge.recreate()
            // Drops every start recorded so far, so the next read can only be the start caused by
            // the following tap.
            shadowOf(app).clearNextStartedActivities()
            clickText(more)
            val chooser = shadowOf(app).nextStartedActivity
            // The tap must start a chooser; a null intent fails the assertion because its action
            // is null.
            assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        }
    }
}
