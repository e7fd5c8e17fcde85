/*
 * Wraps Material's ModalBottomSheetLayout with fixed styling: square corners, a transparent sheet
 * background, a 90% opaque black scrim and content colored from the app theme's onBackground.
 * Unless the caller passes its own state, the sheet starts hidden. `screenContent` is the screen
 * behind the sheet, and `sheetContent` is placed in a full-width box aligned to the top start.
 */
package com.bribevan.androidradio.ui.composables.bottomsheets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme

private val BottomSheetShape = RoundedCornerShape(0.dp)
/**
 * Alpha 0.9 darkens the screen behind the open sheet to nearly black.
 */
private val BottomSheetScrimColor = Color.Black.copy(alpha = 0.9f)
private val BottomSheetBackgroundColor = Color.Transparent

@Composable
fun ModalBottomSheet(
    modifier: Modifier,
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    ),
    screenContent: @Composable () -> Unit,
    sheetContent: @Composable () -> Unit,
) {

    ModalBottomSheetLayout(
        sheetContent = {
            Box(
                Modifier
                    .defaultMinSize(minHeight = 1.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                sheetContent()
            }
        },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = BottomSheetShape,
        sheetBackgroundColor = BottomSheetBackgroundColor,
        sheetContentColor = RJAppTheme.colorScheme.onBackground,
        scrimColor = BottomSheetScrimColor,
        content = screenContent
    )

}
