/*
 * Presents a bottom sheet of badge-sharing options and hands the chosen action back to the caller
 * as a fragment result. The composable content builds the option list once per context and
 * forwards a tap to onActionRequested. That method publishes the action under REQUEST_KEY and
 * closes the sheet. The Instagram entry appears only when that app is installed.
 */
package com.bribevan.androidradio.profile.badges.share

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.utils.android.context.isPackageInstalled
import kotlinx.collections.immutable.toImmutableList

class ShareBadgeBottomSheetDialog : RJBaseBottomSheetDialogFragment() {

    companion object {
        const val TAG = "ShareBadgeBottomSheetDialog"
        /**
         * Callers listen on REQUEST_KEY and read the selected action from the bundle under
         * RESULT_KEY.
         */
        const val REQUEST_KEY = "ShareBadgeBottomSheetDialog.REQUEST_KEY"
        const val RESULT_KEY = "ShareBadgeBottomSheetDialog.RESULT_KEY"

        fun newInstance() = ShareBadgeBottomSheetDialog()
    }

    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {
        ShareBadgeBottomSheetContent(
            onOptionSelected = ::onActionRequested,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    private fun onActionRequested(action: ShareBadgeBottomSheetAction) {
        // bundleOf stores the enum as a Serializable, so the listener must read it back as a
        // ShareBadgeBottomSheetAction. The result is set before dismiss so it is queued while the
        // fragment is still attached.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to action))
        dismiss()
    }
}

@Composable
private fun ShareBadgeBottomSheetContent(
    onOptionSelected: (ShareBadgeBottomSheetAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on context, so the package check and string lookups run again only when the context
    // changes, not on every recomposition.
    val options = remember(context) { buildShareBadgeOptions(context).toImmutableList() }
    RJMenuBottomSheetContent(
        null,
        options = options,
        onOptionSelected = onOptionSelected,
        modifier = modifier,
    )
}

/**
 * Order is fixed: save, then the optional Instagram story, then more, giving two or three entries.
 */
private fun buildShareBadgeOptions(
    context: Context,
): List<RJBottomSheetOption<ShareBadgeBottomSheetAction>> = buildList {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.save_image),
            action = ShareBadgeBottomSheetAction.SAVE_IMAGE,
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_save_24),
        ),
    )
    // Instagram story sharing is only offered when the Instagram app is installed
    if (context.isPackageInstalled("com.instagram.android")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.instagram_story),
                action = ShareBadgeBottomSheetAction.INSTAGRAM_STORY,
                icon = RJBottomSheetOptionIcon.Resource(
                    R.drawable.ic_instagram,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_more),
            action = ShareBadgeBottomSheetAction.MORE,
            icon = RJBottomSheetOptionIcon.Resource(com.bribevan.core.designsystem.R.drawable.ic_more_vertical),
        ),
    )
}

/**
 * Uses a no-op callback, so taps in the preview do nothing.
 */
@Composable
private fun ShareBadgeBottomSheetContentPreview() = RJPreviewAppTheme {
    ShareBadgeBottomSheetContent(onOptionSelected = {})
}
