/*
 * Shows a yes/cancel confirmation sheet for deleting a playlist and reports a confirmation back
 * through the fragment result API. Callers open it with show, listen on REQUEST_KEY and read the
 * boolean under RESULT_KEY. Cancelling sends no result, and either choice closes the sheet.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.ui.modal.sheet.ConfirmationBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJConfirmationBottomSheetContent

class DeletePlaylistBottomSheet : RJBaseBottomSheetDialogFragment() {

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    @Composable
    override fun SheetContent() {
        RJConfirmationBottomSheetContent(
            message = stringResource(R.string.delete_playlist_desc),
            positiveText = stringResource(R.string.yes),
            negativeText = stringResource(R.string.cancel),
            modifier = Modifier.fillMaxWidth(),
            onOptionSelected = ::onActionRequested
        )
    }

    private fun onActionRequested(action: ConfirmationBottomSheetActions) {
        when (action) {
            // Cancel sets no result, so a listener only ever receives true under RESULT_KEY.
            ConfirmationBottomSheetActions.NegativeClicked -> {}
            ConfirmationBottomSheetActions.PositiveClicked -> {
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(RESULT_KEY to true)
                )
            }
        }
        // The sheet is dismissed after the result is set, whichever option was picked.
        dismiss()
    }

    companion object {
        const val TAG = "DeletePlaylistBottomSheet"
        /**
         * Both keys build on TAG, so REQUEST_KEY is "DeletePlaylistBottomSheet.request_key".
         */
        const val REQUEST_KEY = "$TAG.request_key"
        const val RESULT_KEY = "$TAG.result_key"

        /**
         * Each call creates a new instance with no arguments and shows it under TAG.
         */
        fun show(manager: FragmentManager) {
            val instance = DeletePlaylistBottomSheet()
            instance.show(manager, TAG)
        }
    }
}
