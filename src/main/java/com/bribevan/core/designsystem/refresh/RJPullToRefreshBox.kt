/*
 * Picks between a plain Box and the Material 3 PullToRefreshBox based on whether a config is
 * supplied. The modifier and content are passed through unchanged either way, so callers can turn
 * refresh on or off without touching layout code.
 */
package com.bribevan.core.designsystem.refresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Standard pull-down refresh wrapper for RJ Compose screens.
 *
 * @param refresh When non-null, wraps [content] with Material 3 [PullToRefreshBox]. When null,
 *   only renders [content] (no pull-to-refresh).
 */
@Composable
fun RJPullToRefreshBox(
    refresh: PullToRefreshConfig?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    if (refresh == null) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
            content = content,
        )
    } else {
        // The box only shows isRefreshing and calls onRefresh on a pull. The caller must set
        // isRefreshing true and later back to false.
        PullToRefreshBox(
            isRefreshing = refresh.isRefreshing,
            onRefresh = refresh.onRefresh,
            modifier = modifier,
            content = content,
        )
    }
}

@Preview
@Composable
private fun RJPullToRefreshBoxPreview() {
    // Only the null branch is previewed, so this shows content with no refresh indicator.
    RJPreviewAppTheme {
        RJPullToRefreshBox(
            refresh = null,
        ) {}
    }
}
