/*
 * Bottom-sheet dialog that shows the change-photo menu and reports the chosen option to listeners
 * on REQUEST_KEY. newInstance stores whether a photo exists, and that flag decides whether Remove
 * is offered. A tap is mapped to a ChangePhotoMenuAction, posted as a fragment result under
 * RESULT_KEY, and then the sheet closes.
 */
package com.bribevan.androidradio.feat.changephoto.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.feat.changephoto.domain.ChangePhotoBottomSheetActions
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.util.requireArgBoolean

class ChangePhotoDialogFragment : RJBaseBottomSheetDialogFragment() {

    /**
     * Read from the arguments bundle written by newInstance, so building the fragment any other
     * way leaves PARAM_HAS_PHOTO unset.
     */
    private val hasPhoto: Boolean by requireArgBoolean(PARAM_HAS_PHOTO)

    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {
        ChangePhotoBottomSheetContent(
            showRemoveOption = hasPhoto,
            onOptionSelected = ::onActionRequested,
            modifier = Modifier.fillMaxWidth()
        )
    }

    private fun onActionRequested(action: ChangePhotoBottomSheetActions) {
        when (action) {
            ChangePhotoBottomSheetActions.ChangeClicked -> {
                setResult(ChangePhotoMenuAction.ChangePhoto)
            }

            ChangePhotoBottomSheetActions.RemoveClicked -> {
                setResult(ChangePhotoMenuAction.RemovePhoto)
            }
        }
        // Runs after setResult for both actions, so the choice is posted before the sheet is
        // dismissed.
        dismiss()
    }

    private fun setResult(action: ChangePhotoMenuAction) {
        // The enum is stored in the bundle as a Serializable value, and listeners read it back
        // with RESULT_KEY.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to action))
    }

    companion object {
        const val TAG = "ChangePhotoDialogFragment"
        const val REQUEST_KEY = "ChangePhotoDialogFragment.REQUEST"
        const val RESULT_KEY = "ChangePhotoDialogFragment.RESULT"
        private const val PARAM_HAS_PHOTO = "ChangePhotoDialogFragment.PARAM_HAS_PHOTO"

        fun newInstance(hasPhoto: Boolean): ChangePhotoDialogFragment {
            return ChangePhotoDialogFragment().apply {
                arguments = bundleOf(PARAM_HAS_PHOTO to hasPhoto)
            }
        }
    }
}
