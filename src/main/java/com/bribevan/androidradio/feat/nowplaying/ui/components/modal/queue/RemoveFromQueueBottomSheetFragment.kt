/*
 * Hosts RemoveFromQueueBottomSheet in a dialog fragment and returns the user's choice through the
 * fragment result API. show() packs the slot id, the artwork Uri as a string, the texts and the
 * section into the arguments, and SheetContent reads them back each time it composes. A click
 * posts a bundle under REQUEST_KEY holding RESULT_SLOT_ID and RESULT_ACTION, then dismisses the
 * sheet. The value of RESULT_ACTION is ACTION_RESULT_REMOVE or ACTION_RESULT_HIDE.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.feat.nowplaying.viewmodel.QueueSection
import com.bribevan.core.utils.android.uri.toUriOrNull

class RemoveFromQueueBottomSheetFragment : RJBaseBottomSheetDialogFragment() {

    @Composable
    override fun SheetContent() {
        val args = requireArguments()
        // show() stores the Uri as a string, so it is converted back here.
        val uri = args.getString(ARG_ALBUM_ART_URI).toUriOrNull()
        // A missing title or subtitle becomes an empty string rather than null.
        val title = args.getString(ARG_TITLE).orEmpty()
        val subtitle = args.getString(ARG_SUBTITLE).orEmpty()
        // On Android 13 and later the typed getSerializable is used; older versions use the
        // deprecated form with a safe cast. In either case, a missing or wrong-typed value falls
        // back to UpNext.
        val section =
            (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(
                        ARG_SECTION,
                        QueueSection::class.java,
                    )
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable(ARG_SECTION) as? QueueSection
                }
                ) ?: QueueSection.UpNext
        // Keyed on the fragment instance, so the sheet gets the same lambdas on every
        // recomposition and its own remember is not rebuilt.
        val onRemoveClick = remember(this) { { setResultAndDismiss(ACTION_RESULT_REMOVE) } }
        val onHideClick = remember(this) { { setResultAndDismiss(ACTION_RESULT_HIDE) } }
        RemoveFromQueueBottomSheet(
            albumArtUri = uri,
            title = title,
            subtitle = subtitle,
            section = section,
            onRemoveClick = onRemoveClick,
            onHideClick = onHideClick,
        )
    }

    /**
     * If the slot id is missing or blank, no result is posted but the sheet is still dismissed, so
     * the listener gets nothing for that click.
     */
    private fun setResultAndDismiss(action: String) {
        val queueSlotId = requireArguments().getString(ARG_SLOT_ID)?.takeIf { it.isNotBlank() }
        queueSlotId?.let {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    RESULT_SLOT_ID to it,
                    RESULT_ACTION to action,
                ),
            )
        }
        dismiss()
    }

    companion object {
        /**
         * Also used by show() to find an existing sheet before adding a new one.
         */
        const val TAG = "RemoveFromQueueBottomSheet"
        const val REQUEST_KEY = "RemoveFromQueueBottomSheet.REQUEST_KEY"
        const val RESULT_SLOT_ID = "RemoveFromQueueBottomSheet.RESULT_SLOT_ID"
        const val RESULT_ACTION = "RemoveFromQueueBottomSheet.RESULT_ACTION"
        /**
         * Action values written under RESULT_ACTION, which listeners compare against.
         */
        const val ACTION_RESULT_REMOVE = "remove"
        const val ACTION_RESULT_HIDE = "hide"
        /**
         * The argument keys are private, and only show() writes them.
         */
        private const val ARG_SLOT_ID = "queueSlotId"
        private const val ARG_ALBUM_ART_URI = "albumArtUri"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_SECTION = "section"

        fun show(
            manager: FragmentManager,
            queueSlotId: String,
            albumArtUri: Uri,
            title: String,
            subtitle: String,
            section: QueueSection,
        ) {
            // When a fragment with this tag is already present, the call does nothing, so repeated
            // taps cannot stack sheets.
            if (manager.findFragmentByTag(TAG) != null) return
            RemoveFromQueueBottomSheetFragment()
                .apply {
                    // The section goes in as a Serializable to match the getSerializable reads in
                    // SheetContent.
                    arguments = bundleOf(
                        ARG_SLOT_ID to queueSlotId,
                        ARG_ALBUM_ART_URI to albumArtUri.toString(),
                        ARG_TITLE to title,
                        ARG_SUBTITLE to subtitle,
                        ARG_SECTION to section,
                    )
                }
                .show(manager, TAG)
        }
    }
}
