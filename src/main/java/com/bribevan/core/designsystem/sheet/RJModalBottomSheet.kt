package com.bribevan.core.designsystem.sheet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Adds gridunit_1 of space above the gridunit_3 top padding that Grip already applies.
 */
internal val RJBottomSheetDragHandle: @Composable () -> Unit = {
    Grip(modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_1))
}
