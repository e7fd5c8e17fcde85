@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bribevan.core.designsystem.sheet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

/**
 * Adds gridunit_1 of space above the gridunit_3 top padding that Grip already applies.
 */
internal val RJBottomSheetDragHandle: @Composable () -> Unit = {
    Grip(modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_1))
}

/**
 * Modal bottom sheet wrapper styled with the app theme.
 *
 * - The sheet provides scrim color and sheet surface/shape;
 *   contained content should provide its own padding as needed
 * - Content receives a callback that hides the sheet and then calls [onDismissRequest]
 */
@Composable
fun RJModalBottomSheet(
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.(() -> Unit) -> Unit,
    modifier: Modifier = Modifier,
    modalSheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
) {
    // The scope is tied to this composition, so leaving it cancels an in-flight hide.
    val scope = rememberCoroutineScope()
    val hideAndDismiss: () -> Unit = {
        scope
            .launch {
                // hide() suspends until the animation ends and throws if cancelled, for example by
                // a drag.
                modalSheetState.hide()
            }
            .invokeOnCompletion {
                // The completion handler also runs after cancellation, so only an actually hidden
                // sheet triggers the callback.
                if (!modalSheetState.isVisible) {
                    onDismissRequest()
                }
            }
    }
    // Scrim taps and swipe-downs are handled by the sheet itself, which calls onDismissRequest
    // directly.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = modalSheetState,
        shape = RJAppTheme.shapes.bottomSheet,
        containerColor = RJAppTheme.colorScheme.sheet,
        scrimColor = RJAppTheme.colorScheme.sheetScrim,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        properties = ModalBottomSheetProperties(false, false),
        content = {
            // Back handler that drives dismissal through the same hide-then-callback path. It is
            // registered inside the sheet, whose dialog window takes the back key.
            BackHandler(onBack = hideAndDismiss)
            content.invoke(this, hideAndDismiss)
        })
}
