/*
 * Supplies the padding for section headers, built from theme dimensions each time it is read.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.theme.RJAppTheme

object SectionHeaderDefaults {
    val contentPadding: PaddingValues
        /**
         * The getter is composable because it reads RJAppTheme values; start and end use the
         * screen horizontal padding, with gridunit_2_5 on top and gridunit_1 below.
         */
        @Composable get() = PaddingValues(
            start = RJAppTheme.dimensions.screenHorizontalPadding,
            top = RJAppTheme.dimensions.gridunit_2_5,
            end = RJAppTheme.dimensions.screenHorizontalPadding,
            bottom = RJAppTheme.dimensions.gridunit_1
        )
}
