package com.bribevan.androidradio.profile

import android.app.Application
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.profile.ui.view.EditProfileActivity
import com.bribevan.androidradio.testing.answerPhotoPicker
import com.bribevan.androidradio.testing.click
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.semanticsNodes
import com.bribevan.androidradio.testing.serveCroppedPhoto
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.textFields
import com.bribevan.androidradio.testing.type
import com.bribevan.domain.repository.UserAccountRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The edit-profile screen (own profile's Edit) saves a new name, a photo picked through the image cropper, and a
 * photo's removal, to the server.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileScreenJobTest {
    /**
     * The server starts and the account logs in at construction, before the lazy activity is first
     * built.
     */
    private val server = startAppServer().also { logIn(it, "carol@example.com") }
    /**
     * A getter, so each use reads the Koin context started at that moment.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    /**
     * The activity is built and brought through setup on first use, which is the first call to
     * nameField or save.
     */
    private val activity by lazy { Robolectric.buildActivity(EditProfileActivity::class.java).setup().get() }

    /**
     * The first text field is taken as the name field; firstOrNull gives null while nothing is
     * composed yet.
     */
    private fun nameField() = activity.textFields().firstOrNull()

    /** Opens the screen and waits until the account is loaded (the name field holds "Sam" and takes text). */
    private fun openLoaded() = idleUntil(30_000) { nameField()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "Sam" }

    /**
     * Save is found by a content description containing the save string; first() throws if no node
     * matches.
     */
    private fun save() = activity.semanticsNodes()
        .first { activity.getString(R.string.save) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.click()

    /**
     * Reads the profile as the server holds it now, so each call reflects the latest save.
     */
    private fun customPhoto() = runBlocking { koin.get<UserAccountRepository>().getUserProfile()?.customPhoto }

    @Test
    fun editProfileScreenSavesTheNewNameToTheServer() {
        // Acting before the account loads could have the typed text replaced by the loaded name.
        openLoaded()
        nameField()!!.type("Carol King")
        // Waits until the field shows the typed name, so the save sends it.
        idleUntil { nameField()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "Carol King" }
        save()

        // The name is checked on the server's profile, not on the screen.
        idleUntil(30_000) { runBlocking { koin.get<UserAccountRepository>().getUserProfile()?.name } == "Carol King" }
    }

    @Test
    fun aPickedPhotoIsCroppedAndSavedToTheServer() {
        openLoaded()
        // Change photo opens the photo options.
        clickText(activity.getString(R.string.change_photo))
        clickText(activity.getString(R.string.action_change_photo))
        // The picker counts as open once the activity has started an activity for a result; only
        // then is it answered.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        activity.answerPhotoPicker()
        val confirm = activity.getString(R.string.core_image_cropper_confirm)
        // Confirming in the cropper accepts the crop.
        clickText(confirm)
        // The cropper is done once its confirm text is gone.
        idleUntil { confirm !in shownTexts() }
        // The cropped photo is made available before Save sends it.
        activity.serveCroppedPhoto()
        save()

        // After the upload the profile's customPhoto reads 1; the removal test below expects 0.
        idleUntil(30_000) { customPhoto() == 1 }
    }

    @Test
    fun removingTheCustomPhotoIsSavedToTheServer() {
        // A three-byte file in the cache directory serves as the photo uploaded before the screen
        // opens.
        val photo = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The update is given the name "Sam", the value openLoaded waits for in the name field.
        runBlocking { koin.get<RJRepository>().updateUserInfo("Sam", "carol@example.com", "carol", "", null, fileUri = Uri.fromFile(photo)) }
        // The removal test starts only once the server reports a custom photo.
        assertEquals(1, customPhoto())

        openLoaded()
        clickText(activity.getString(R.string.change_photo))
        // Removing the photo is chosen from the same options as changing it.
        clickText(activity.getString(R.string.action_remove_photo))
        save()

        // After Save the server's profile reports no custom photo.
        idleUntil(30_000) { customPhoto() == 0 }
    }
}
