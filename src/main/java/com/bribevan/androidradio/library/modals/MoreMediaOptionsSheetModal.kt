/*
 * Shows MoreMediaOptionsBottomSheet inside an RJModalBottomSheet, handing it the given state and
 * action callback and routing the sheet's dismiss request to onDismissRequested. It keeps no state
 * of its own, so the caller owns the state and decides what selecting or dismissing does.
 */
package com.bribevan.androidradio.library.modals

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsAction
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsBottomSheet
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsState
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MoreMediaOptionsSheetModal(
    state: MoreMediaOptionsState,
    onActionSelected: (MoreMediaOptionsAction) -> Unit,
    onDismissRequested: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes to the outer sheet, not to the inner options content.
    RJModalBottomSheet(
        onDismissRequest = onDismissRequested,
        modifier = modifier,
        content = {
            MoreMediaOptionsBottomSheet(
                state = state,
                onActionSelected = onActionSelected,
            )
        },
    )
}
