/*
 * Hides or shows the hosting activity's system bars while this composable is in composition. Its
 * window draws edge to edge under the bars, and leaving composition restores visible bars and
 * normal inset fitting.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

@Composable
internal fun ImmersiveSystemBars(hidden: Boolean) {
    val activity = LocalActivity.current as Activity

    // Keyed on hidden, so each change first disposes the previous effect, which shows the bars,
    // and then applies the new state.
    DisposableEffect(hidden) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
            // Hidden bars come back briefly when the user swipes from a screen edge.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (hidden) {
                hide(WindowInsetsCompat.Type.systemBars())
            } else {
                show(WindowInsetsCompat.Type.systemBars())
            }
        }
        onDispose {
            controller.show(WindowInsetsCompat.Type.systemBars())
            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        }
    }
}
