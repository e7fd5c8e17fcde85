package com.bribevan.androidradio.testing

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RefreshSubscriptionDetails
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.Duration
import java.time.LocalDate
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/**
 * Starts the server replacement and points the running app (RJApplication's Koin) at it. Firebase Sessions'
 * service is as if not installed (see [detachSessionsService]); androidx.startup's provider starts (see
 * [startStartupProvider]).
 */
fun startAppServer(): StubServer = StubServer().also {
    resumeComposeDispatcher()
    handImagesBackOnMainThread()
    detachSessionsService()
    startStartupProvider()
    it.start(0)
    GlobalContext.get().get<PreferenceSettingsManager>().baseUrl = it.baseUrl()
}

/**
 * Firebase Sessions binds its service as the app starts, and Robolectric answers a bind with a null binder, on
 * which the sessions client throws once an activity comes or goes. Here a later bind fails, and a bind already
 * made is disconnected once its connection has come (the client then keeps its few events queued).
 */
private fun detachSessionsService() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val service = ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService")
    shadowOf(app).declareComponentUnbindable(service)
    if (shadowOf(app).allStartedServices.none { it.component == service }) return
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(app).boundServiceConnections.filter { it.javaClass.name.startsWith("com.google.firebase.sessions.") }
        .forEach { it.onServiceDisconnected(service) }
}

/**
 * A device creates the manifest's content providers as the app starts; Robolectric creates none (its test
 * environment's installContentProviders is off), so androidx.startup's InitializationProvider is created here and
 * runs the manifest's initializers: ProcessLifecycleOwner reaches CREATED, where GoogleBillingDelegate builds its
 * client. AppInitializer runs each initializer once a JVM: a later test's app finds the process lifecycle created.
 */
private fun startStartupProvider() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}

/**
 * Compose's main-thread dispatcher (AndroidUiDispatcher.Main, made once per test JVM) outlives each test's app,
 * while Robolectric empties the main looper and the choreographer between tests. A dispatch still waiting when
 * an earlier test ended keeps its "scheduled" flags set with nothing left to clear them, and no Compose screen of
 * a later test recomposes. Robolectric also resets the choreographer before it empties the main looper: a frame
 * that an app thread asked for in between (such a dispatch) left the choreographer "scheduled" with its message gone,
 * and no window of the next test drew (its first traversal's barrier then held every plain message, Espresso's too).
 * Here the flags are cleared and what is still queued is dispatched again, which asks for a frame.
 */
fun resumeComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    ReflectionHelpers.setField(dispatcher.choreographer, "mFrameScheduled", false)
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
}

/**
 * Coil's image painters run in their composition's dispatcher, and on a device hand each image back on the main
 * thread. The Compose rule's recomposer has an interceptor that is no CoroutineDispatcher, so there the painters ran
 * unconfined and set their painter state on Coil's IO thread while a composition set it too ("Unsupported concurrent
 * change during composition", the window's recomposer then stopped). Coil's loader hands its results to the main thread.
 */
private fun handImagesBackOnMainThread() = SingletonImageLoader.setUnsafe(
    ImageLoader.Builder(ApplicationProvider.getApplicationContext<Application>())
        .interceptorCoroutineContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher()).build(),
)

/**
 * Dispatchers.setMain for a test whose app already runs. The app's threads dispatch to Main at any time, and
 * kotlinx-coroutines-test refuses a change of Main made while one does ("used concurrently with setting it"),
 * or fails the next change after a dispatch that met one: the change is made again until it holds.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun setTestMain(dispatcher: CoroutineDispatcher) = changeMain { Dispatchers.setMain(dispatcher) }

/** Dispatchers.resetMain, made as [setTestMain] makes its change. */
@OptIn(ExperimentalCoroutinesApi::class)
fun resetTestMain() = changeMain { Dispatchers.resetMain() }

private fun changeMain(change: () -> Unit) {
    repeat(20) {
        try {
            return change()
        } catch (e: IllegalStateException) {
            if (e.message?.startsWith("Dispatchers.Main") != true) throw e
            Thread.sleep(5)
        }
    }
    change()
}

/** Signs up [email] and logs in with the emailed code, through the app's own use cases. */
fun logIn(server: StubServer, email: String = "sam@example.com") = runBlocking {
    val koin = GlobalContext.get()
    koin.get<UserAccountRepository>().signup("Sam", email, "secret1", email.substringBefore('@'), false, LocalDate.of(2000, 1, 1), 1)
    koin.get<RequestLoginCode>()(email)
    assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
}

/**
 * Makes the logged-in user premium on the server, then in the app by a refresh of the subscription. The refresh that
 * the login launched is waited for first (a free user's skip limit is stored): landing after the test's own, it would
 * store the free plan again.
 */
fun makePremium(server: StubServer, email: String = "sam@example.com") {
    val koin = GlobalContext.get()
    val pref = koin.get<GlobalPreferencesRepository>()
    idleUntil { pref.skipsLimit != 0 }
    server.setPremium(email, true)
    koin.get<RefreshSubscriptionDetails>()()
    idleUntil { pref.hasRJPremium.value }
}

/**
 * Runs the main looper until [done] holds (the app's network calls answer on other threads). Each round also
 * measures and lays out the shown Compose views, as a device's next frame would: the test host draws no frames,
 * so a Compose view whose content changed after its first layout (a lazy list given its rows) never measured again.
 * On a time-out it says what the shown windows show.
 */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        layOutComposeViews()
        if (done()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting; the screen shows ${shownTexts()}" }
        Thread.sleep(20)
    }
}

/**
 * Runs [block] with the host's clock standing: the choreographer is paused, so a frame asked for no longer moves it
 * (the player plays a server song through within a few of its ticks). The frame held meanwhile is drawn after.
 */
fun <T> withClockStanding(block: () -> T): T {
    ShadowChoreographer.setPaused(true)
    val result = block()
    ShadowChoreographer.setPaused(false)
    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
    return result
}

/** Measures and lays out the Compose views of every window (activities and dialogs) that wait for a frame. */
private fun layOutComposeViews() {
    val windows = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
    windows.toList().flatMap(::composeRoots).filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
    shadowOf(Looper.getMainLooper()).idle()
}

private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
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

/**
 * [idleUntil] for tests with a Compose rule: the rule's own recomposer draws the app's Compose screens only when
 * the rule waits for idle, and views (a RecyclerView's rows) are laid out on the next frame, so each round lets
 * both draw before [done] is read.
 */
fun ComposeTestRule.idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting; the screen shows ${shownTexts()}" }
        Thread.sleep(20)
    }
}

/**
 * Opens the page of [mediaId] as the app's screens and notifications do: MainLauncherActivity with
 * ACTION_GO_TO_PAGE, the media id and its [extras], routed by the activity itself (browsing bound first).
 */
fun openPage(mediaId: String, extras: Bundle = Bundle()): ActivityScenario<MainLauncherActivity> {
    connectBrowsing()
    val app = ApplicationProvider.getApplicationContext<Application>()
    return ActivityScenario.launch(
        Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE).putExtras(extras)
            .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, mediaId),
    )
}

/** The shown windows (activities, dialogs, sheets), last opened last. */
private fun windows(): List<View> = ReflectionHelpers.getField<List<View>>(
    ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews",
).toList().filter { it.isShown }

/** The texts a user sees in every shown window. */
fun shownTexts(): List<String> = windows().flatMap(::texts)

/** Runs the main looper until the shown windows hold all of [texts] and [page] holds (the page a test waits for). */
fun awaitTexts(vararg texts: String, timeoutMs: Long = 10_000, page: () -> Boolean = { true }) = try {
    idleUntil(timeoutMs) { page() && shownTexts().containsAll(texts.toList()) }
} catch (e: IllegalStateException) {
    throw AssertionError("Waiting for ${texts.toList()} (and the page)", e)
}

/**
 * Taps what a user taps to reach [label], once it shows: the clickable Compose node of a shown window whose text or
 * content description is [label], or the clickable view holding a TextView with that text (the last window's
 * first, as a dialog covers its activity).
 */
fun clickText(label: String) {
    var target: (() -> Any?)? = null
    try {
        idleUntil {
            target = windows().reversed().firstNotNullOfOrNull { clickable(it, label) }
            target != null
        }
    } catch (e: IllegalStateException) {
        throw AssertionError("Nothing clickable shows \"$label\"", e)
    }
    target!!()
    shadowOf(Looper.getMainLooper()).idle()
}

private fun clickable(view: View, label: String): (() -> Any?)? = when {
    !view.isShown -> null
    view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).firstOrNull { node ->
        SemanticsActions.OnClick in node.config && (
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                label in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            )
    }?.let { node -> { node.config[SemanticsActions.OnClick].action!!.invoke() } }
    view is TextView && view.text?.toString() == label ->
        generateSequence(view as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.let { it::performClick }
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), label) }
    else -> null
}
