package com.bribevan.androidradio.library.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsAction
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsBottomSheet
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsState
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet

/**
 * Selections are only forwarded to onActionSelected; this function never calls onDismissRequested
 * itself, so closing the sheet after an action is left to the caller.
 */
@Composable
fun MoreMediaOptionsSheetModal(
    state: MoreMediaOptionsState,
    onActionSelected: (MoreMediaOptionsAction) -> Unit,
    onDismissRequested: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The modifier goes to the sheet container, not to the options content inside it.
    RJModalBottomSheet(
        onDismissRequested = onDismissRequested,
        modifier = modifier,
        content = {
            MoreMediaOptionsBottomSheet(
                state = state,
                onActionSelected = onActionSelected,
            )
        },
    )
}
