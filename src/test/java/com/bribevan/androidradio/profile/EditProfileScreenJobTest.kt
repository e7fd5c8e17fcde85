package com.bribevan.androidradio.profile

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.view.EditProfileActivity
import com.bribevan.androidradio.testing.click
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.semanticsNodes
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.textFields
import com.bribevan.androidradio.testing.type
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 30: the edit-profile screen (own profile's Edit) saves the new name to the server. */
@RunWith(RobolectricTestRunner::class)
class EditProfileScreenJobTest {
    private val server = startAppServer().also { logIn(it, "carol@example.com") }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    @Test
    fun editProfileScreenSavesTheNewNameToTheServer() {
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // The form takes input once the account is loaded (the name field holds "Sam" and takes text).
        fun nameField() = activity.textFields().firstOrNull()
        idleUntil(30_000) { nameField()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "Sam" }
        nameField()!!.type("Carol King")
        idleUntil { nameField()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "Carol King" }
        activity.semanticsNodes().first { activity.getString(R.string.save) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .click()

        idleUntil(30_000) { runBlocking { koin.get<UserAccountRepository>().getUserProfile()?.name } == "Carol King" }
    }
}
