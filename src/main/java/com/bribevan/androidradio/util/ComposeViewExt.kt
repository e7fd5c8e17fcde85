package com.bribevan.androidradio.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner

/**
 * Allows setting up update lifecycle for [ComposeView] in sync with a passed [LifecycleOwner]
 *
 * @param content A composable function for the content
 */
fun ComposeView.setLifecycleAwareContent(
        lifecycleOwner: LifecycleOwner,
        strategy: ViewCompositionStrategy =
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner),
        content: @Composable () -> Unit
) {
    // The strategy is set before the content, so the composition follows lifecycleOwner and is
    // disposed when it is destroyed by default.
    setViewCompositionStrategy(strategy)
    setContent { content() }
}
