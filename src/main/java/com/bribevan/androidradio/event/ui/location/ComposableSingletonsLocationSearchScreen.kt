package com.bribevan.androidradio.event.ui.location

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Lambda wraps the search history header composable
 */
val searchHistoryHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SearchHistoryHeader(
        modifier = Modifier.padding(bottom = RJAppTheme.dimensions.gridunit_1_5),
    )
}
