package com.bribevan.androidradio.testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity

/**
 * Taps what shows [text] as a user would: the clickable view holding a TextView with that text, or the
 * clickable Compose node whose merged texts hold it. Fails when nothing shown reads [text].
 */
fun Activity.clickText(text: String) {
    check(click(window.decorView, text)) { "Nothing clickable shows \"$text\": ${visibleTexts()}" }
}

private fun click(view: View, text: String): Boolean = when {
    !view.isShown -> false
    view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).firstOrNull { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }?.config?.get(SemanticsActions.OnClick)?.action?.invoke() == true
    view is TextView && view.text?.toString() == text ->
        generateSequence(view as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick() == true
    view is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
    else -> false
}

/** The page the main screen shows in its fragment container. */
val MainLauncherActivity.shownPage: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

/** Runs the main looper until the main screen shows a [T] page with [texts] among what the user sees. */
inline fun <reified T : Fragment> MainLauncherActivity.awaitPage(vararg texts: String) {
    try {
        idleUntil { shownPage is T && visibleTexts().containsAll(texts.asList()) }
    } catch (e: IllegalStateException) {
        throw AssertionError("Waited for ${T::class.simpleName} showing ${texts.asList()}; ${shownPage?.javaClass?.simpleName} shows ${visibleTexts()}", e)
    }
}
