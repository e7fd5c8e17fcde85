/*
 * Lays out the content of a bottom sheet: a themed surface that sizes to its content, a grip at
 * the top, then the caller's content, all lifted clear of the bottom system insets. The surface
 * takes its colors from the passed config and its shape from the app theme. The column inside
 * holds the grip and the content, so the caller's content must be written against a column scope.
 */
package com.bribevan.core.designsystem.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Bottom-sheet content root.
 *
 * Wraps [content] in a Surface bound to [config] and pads the bottom inset
 * (navbar union IME).
 */
@Composable
fun RJBottomSheetDialogFragmentContentRoot(
    config: SheetConfig,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The surface wraps its height, so the sheet is only as tall as the grip, the content and the
    // bottom padding together.
    Surface(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            // Forwards drag gestures inside the sheet to the hosting view's nested scrolling;
            // the scrollable state consumes nothing itself.
            .nestedScroll(rememberNestedScrollInteropConnection())
            .scrollable(
                state = rememberScrollableState { 0f },
                orientation = Orientation.Vertical,
            ),
        shape = RJAppTheme.shapes.bottomSheet,
        color = config.backgroundColor,
        contentColor = config.contentColor,
    ) {
        // The union of navigation bars and IME takes the larger inset on each side, and only the
        // bottom one is kept. So with the keyboard open the content sits above it, and with it
        // closed it sits above the navigation bar, plus one grid unit in either case.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime).only(WindowInsetsSides.Bottom))
                .padding(bottom = RJAppTheme.dimensions.gridunit_1),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Emitted first so it sits above the content.
            Grip()
            // Children are centered horizontally unless they set their own alignment.
            content()
        }
    }
}

/**
 * The caller's modifier is applied before the padding, so anything it adds sits outside the
 * three-unit top and one-unit bottom spacing around the 7.5 by 0.5 grid-unit pill.
 */
@Composable
fun Grip(modifier: Modifier = Modifier) {
    // Rounded pill grip drawn at the top of the sheet.
    Box(
        modifier = modifier
            .padding(top = RJAppTheme.dimensions.gridunit_3, bottom = RJAppTheme.dimensions.gridunit_1)
            .width(RJAppTheme.dimensions.gridunit_7_5)
            .height(RJAppTheme.dimensions.gridunit_0_5)
            .background(Color.White.copy(alpha = 0.5f), RJAppTheme.shapes.full), // half-transparent white
    )
}
