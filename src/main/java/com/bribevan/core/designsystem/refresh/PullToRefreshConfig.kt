package com.bribevan.core.designsystem.refresh

import androidx.compose.runtime.Immutable

/**
 * Pull-to-refresh wiring; use with [RJPullToRefreshBox] when a screen needs pull-to-refresh.
 */
@Immutable
data class PullToRefreshConfig(
    val isRefreshing: Boolean,
    val onRefresh: () -> Unit,
)
