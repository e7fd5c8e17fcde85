package com.bribevan.androidradio.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.view.EditProfileActivity
import com.bribevan.androidradio.profile.ui.view.UserProfileFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 29 and 30 through their screens: another user's profile page, and the edit-profile form saving to the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensJobTest {
    private lateinit var server: StubServer
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server = startAppServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun account(name: String) = runBlocking {
        val email = "$name@example.com"
        koin.get<UserAccountRepository>().signup(name, email, "secret1", name, false, LocalDate.of(1990, 1, 1), 1)
        koin.get<RequestLoginCode>()(email)
        assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
        koin.get<PreferenceSettingsManager>().username = name
    }

    @Test
    fun anotherUsersProfileShowsTheirNameAndPublicPlaylists() {
        account("bobby")
        runBlocking { koin.get<PlaylistRepository>().createEmptyPlaylist("Road Trip") }
        account("alice")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UserProfileFragment.newInstance("bobby"))
            .commitNow()

        idleUntil { "Road Trip" in activity.visibleTexts() }
        val texts = activity.visibleTexts()
        assertTrue(texts.toString(), "bobby" in texts)
        assertTrue(texts.toString(), activity.getString(R.string.follow) in texts)
    }

    @Test
    fun editProfileScreenSavesTheNewNameToTheServer() {
        account("carol")
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        idleUntil { activity.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "carol" } }

        val nameField = activity.nodes().first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        nameField.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Carol King"))
        idleUntil { activity.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Carol King" } }
        activity.nodes(merged = true).first { activity.getString(R.string.save) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()

        idleUntil { runBlocking { koin.get<UserAccountRepository>().getUserProfile()?.name } == "Carol King" }
    }

    private fun Activity.nodes(merged: Boolean = false): List<SemanticsNode> =
        composeRoot(window.decorView)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = merged).orEmpty()

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
