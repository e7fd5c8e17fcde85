package com.bribevan.androidradio.testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.AnnotatedString

/**
 * [idleUntil] for a test with a Compose rule: the rule's clock drives every composition made during the test and
 * moves only while the rule waits, so each round lets Compose catch up before [done] is checked.
 */
fun ComposeTestRule.awaitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) = idleUntil(timeoutMs) {
    waitForIdle()
    done()
}

/** Waits until at least one node shows [text]. */
fun ComposeTestRule.awaitText(text: String, timeoutMs: Long = 10_000) =
    awaitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Waits until a node showing [text] is enabled, then taps it. */
fun ComposeTestRule.clickWhenEnabled(text: String, timeoutMs: Long = 10_000) {
    val enabled = hasText(text) and isEnabled()
    awaitUntil(timeoutMs) { onAllNodes(enabled).fetchSemanticsNodes().isNotEmpty() }
    onNode(enabled).performClick()
}

// Screens that a Compose rule's clock disturbs (EditProfileActivity's form) are driven through their semantics directly.

/** The semantics nodes of the activity's Compose content. */
fun Activity.semanticsNodes(merged: Boolean = true): List<SemanticsNode> =
    composeRoot(window.decorView)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = merged).orEmpty()

private fun composeRoot(view: View): ViewRootForTest? = when (view) {
    is ViewRootForTest -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
    else -> null
}

/** The enabled clickable node showing [text], or null. */
fun Activity.clickableWithText(text: String): SemanticsNode? = semanticsNodes().firstOrNull { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
        node.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in node.config
}

fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!.invoke()
}

/** The text fields (nodes that take text), in screen order. */
fun Activity.textFields(): List<SemanticsNode> = semanticsNodes(merged = false).filter { SemanticsActions.SetText in it.config }

fun SemanticsNode.type(text: String) {
    config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}
