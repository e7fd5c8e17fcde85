package com.bribevan.androidradio.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Starts the server replacement and points the running app (RJApplication's Koin) at it. */
fun startAppServer(): StubServer = StubServer().also {
    it.start(0)
    GlobalContext.get().get<PreferenceSettingsManager>().baseUrl = it.baseUrl()
}

/** Signs up [email] and logs in with the emailed code, through the app's own use cases. */
fun logIn(server: StubServer, email: String = "sam@example.com") = runBlocking {
    val koin = GlobalContext.get()
    koin.get<UserAccountRepository>().signup("Sam", email, "secret1", email.substringBefore('@'), false, LocalDate.of(2000, 1, 1), 1)
    koin.get<RequestLoginCode>()(email)
    assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
}

/** Runs the main looper until [done] holds (the app's network calls answer on other threads). */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting for the screen" }
        Thread.sleep(20)
    }
}

/** The texts a user sees: shown TextViews and Compose text nodes, in screen order. */
fun Activity.visibleTexts(): List<String> = texts(window.decorView)

private fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
