/*
 * Shows a confirmation sheet with add-duplicate and cancel buttons for adding to a playlist.
 * show() writes the playlist id and an optional item id into the fragment arguments, and the
 * delegated properties read them back. Only the positive button sends them back, as a fragment
 * result under REQUEST_KEY, so a caller must listen on that key to act on the choice.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.core.ui.modal.sheet.ConfirmationBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJConfirmationBottomSheetContent

import androidx.fragment.app.setFragmentResult

class ConfirmAddToPlaylistBottomSheet : RJBaseBottomSheetDialogFragment() {

    /**
     * Read from the arguments bundle that show() writes under PLAYLIST_MEDIA_ID.
     */
    private val playlistMediaId: String by requireArgString(PLAYLIST_MEDIA_ID)

    /**
     * May be null when show() is called without an item id, and that null is copied into the
     * result bundle unchanged.
     */
    private val itemId: String? by getArgString(ITEM_ID)

    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {

        RJConfirmationBottomSheetContent(
            message = stringResource(R.string.already_in_playlist),
            positiveText = stringResource(R.string.add_duplicate),
            negativeText = stringResource(R.string.cancel),
            onOptionSelected = ::onActionRequested,
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * Both buttons dismiss the sheet, but only the positive one sets a result, so a listener hears
     * nothing on cancel.
     */
    private fun onActionRequested(action: ConfirmationBottomSheetActions) {
        when (action) {
            ConfirmationBottomSheetActions.NegativeClicked -> Unit
            ConfirmationBottomSheetActions.PositiveClicked -> {
                // The bundle always has ADD_TO_PLAYLIST_RESULT set to true, so the key being
                // present already means the user confirmed.
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        ADD_TO_PLAYLIST_RESULT to true,
                        PLAYLIST_MEDIA_ID_RESULT to playlistMediaId,
                        ITEM_ID_RESULT to itemId
                    )
                )
            }
        }
        dismiss()
    }

    companion object {
        const val TAG = "ConfirmAddToPlaylistBottomSheet"

        /**
         * Each key is prefixed with TAG so it cannot collide with another fragment's keys.
         */
        const val REQUEST_KEY = "$TAG.request_key"

        const val ADD_TO_PLAYLIST_RESULT = "$TAG.ADD_TO_PLAYLIST_RESULT"
        const val PLAYLIST_MEDIA_ID_RESULT = "$TAG.PLAYLIST_MEDIA_ID_RESULT"
        const val ITEM_ID_RESULT = "$TAG.ITEM_ID_RESULT"

        private const val PLAYLIST_MEDIA_ID = "$TAG.PLAYLIST_MEDIA_ID"
        private const val ITEM_ID = "$TAG.ITEM_ID"

        fun show(
            manager: FragmentManager,
            playlistId: String,
            itemId: String? = null
        ) {
            // Arguments are set before show() so the delegates can read them once the fragment
            // exists, including after it is recreated.
            ConfirmAddToPlaylistBottomSheet().apply {
                arguments = bundleOf(
                    PLAYLIST_MEDIA_ID to playlistId,
                    ITEM_ID to itemId
                )
            }.show(manager, TAG)
        }
    }
}
