/*
 * Shows a bottom sheet offering to download or share a memory image, and reports the user's choice
 * back to the caller. newInstance packs the image Uri and title into the arguments, which the
 * sheet reads lazily when it composes its content. Each action from the content becomes a Result,
 * which is posted as a fragment result under REQUEST_KEY before the sheet dismisses itself.
 */
package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.memories.ui.compose.ShareMemoriesBottomSheetActions
import com.bribevan.androidradio.memories.ui.compose.ShareMemoriesBottomSheetContent
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import kotlinx.parcelize.Parcelize

class ShareMemoriesBottomSheetDialog : RJBaseBottomSheetDialogFragment() {

    @Composable
    override fun SheetContent() {
        ShareMemoriesBottomSheetContent(
            params.shareImageTitle,
            params.shareImg,
            remember(this) { ::onActionRequested },
            Modifier.fillMaxWidth(),
        )
    }

    private fun onActionRequested(action: ShareMemoriesBottomSheetActions) {
        when (action) {
            ShareMemoriesBottomSheetActions.DownloadClicked -> setResult(Result.DownloadFile)
            ShareMemoriesBottomSheetActions.InstagramClicked -> setResult(Result.ShareToInstagram)
        }
        // Either action sets its result first and then closes the sheet.
        dismiss()
    }

    private fun setResult(result: Result) {
        // The Result is stored under REQUEST_KEY, which equals RESULT_KEY, so listeners read it
        // back with that same key.
        setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_KEY to result))
    }

    /**
     * Lazy, so arguments are read on first use; a sheet created without newInstance throws here.
     */
    private val params: Params by lazy {
        arguments?.getParcelableCompat(PARAMS_KEY, Params::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $PARAMS_KEY")
    }

    override fun enableImmersiveMode() = false

    companion object {
        const val REQUEST_KEY = "ShareMemoriesBottomSheet.Request"
        const val RESULT_KEY = REQUEST_KEY
        const val TAG = "ShareMemoriesBottomSheet"
        private const val PARAMS_KEY = "ShareMemoriesBottomSheet.PARAMS"

        fun newInstance(shareImg: Uri, shareImageTitle: String) =
            ShareMemoriesBottomSheetDialog().apply {
                arguments = bundleOf(PARAMS_KEY to Params(shareImg, shareImageTitle))
            }
    }

    @Parcelize
    data class Params(
        val shareImg: Uri,
        val shareImageTitle: String,
    ) : Parcelable

    sealed class Result : Parcelable {
        @Parcelize
        object DownloadFile : Result()

        @Parcelize
        object ShareToInstagram : Result()
    }
}
