/*
 * Shows a bottom sheet of actions for one story and reacts to the picked MyStoryOptionsAction.
 * Copy-link and more-options are handled here, with the link passed through trackSharedLink first.
 * Download, remove and ShareToInstagram are posted to the parent as a MyStoryOptions fragment
 * result. Every path ends in dismiss, so the sheet closes after one choice.
 */
package com.bribevan.androidradio.stories.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.share.toTracking
import com.bribevan.androidradio.share.toShareTrackingInfo
import com.bribevan.androidradio.stories.Story
import com.bribevan.androidradio.stories.mystory.MyStoryOptionsAction
import com.bribevan.androidradio.stories.mystory.MyStoryOptionsBottomSheet
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.context.copyToClipboard
import com.bribevan.core.utils.android.context.openShareChooser
import com.bribevan.domain.usecase.TrackSharedLink

import org.koin.android.ext.android.inject

class MyStoryOptionsDialogFragment : RJBaseBottomSheetDialogFragment() {

    companion object {
        const val TAG = "MyStoryOptionsDialogFragment"
        /**
         * The caller listens under REQUEST_KEY and reads the MyStoryOptions parcelable under
         * RESULT_KEY.
         */
        const val REQUEST_KEY = "MyStoryOptionsDialogFragment.REQUEST"
        const val RESULT_KEY = "MyStoryOptionsDialogFragment.RESULT"

        private const val STORY_PARAM = "MyStoryOptionsDialogFragment.STORY"

        /**
         * Use this factory: the lazy story property reads its story only from these arguments.
         */
        fun newInstance(story: Story): MyStoryOptionsDialogFragment {
            val fragment = MyStoryOptionsDialogFragment()

            fragment.arguments = bundleOf(
                STORY_PARAM to story
            )

            return fragment
        }
    }

    /**
     * Read on first use, not at creation; a missing arguments bundle or missing entry throws
     * IllegalArgumentException.
     */
    private val story: Story.Dubsmash by lazy {
        arguments
            ?.getParcelableCompat(STORY_PARAM, Story.Dubsmash::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $STORY_PARAM")
    }

    private val trackSharedLink: TrackSharedLink by inject()

    @Composable
    override fun SheetContent() {
        MyStoryOptionsBottomSheet(
            story = story,
            onOptionSelected = ::onOptionSelected,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = RJAppTheme.dimensions.gridunit_3)
        )
    }

    private fun onOptionSelected(action: MyStoryOptionsAction) {
        when (action) {
            is MyStoryOptionsAction.CopyLinkClicked -> requireContext().copyToClipboard(
                label = getString(R.string.clipboard_label_story_link),
                link = trackedShareLink(action.shareLink)
            )
            is MyStoryOptionsAction.DownloadStoryClicked -> setResult(DownloadStory(action.video))
            is MyStoryOptionsAction.RemoveStoryClicked -> setResult(RemoveStory(action.story))
            is MyStoryOptionsAction.ShareToInstagramClicked -> setResult(ShareToInstagram(action.video))
            is MyStoryOptionsAction.MoreOptionsClicked -> requireContext().openShareChooser(
                label = getString(R.string.clipboard_label_share_story),
                link = trackedShareLink(action.shareLink)
            )
        }

        // Runs after each branch and after any result has been set, so the result is posted before
        // the sheet is dismissed.
        dismiss()
    }

    /**
     * Passes the raw link plus tracking info derived from this story to trackSharedLink and
     * returns its output, which is what gets copied or shared.
     */
    private fun trackedShareLink(shareLink: String): String {
        return trackSharedLink(shareLink, story.toShareTrackingInfo().toTracking())
    }

    private fun setResult(
        option: MyStoryOptions,
    ) {
        // Wraps the option in a bundle under RESULT_KEY and posts it under REQUEST_KEY for the
        // listening fragment.
        setFragmentResult(
            REQUEST_KEY, bundleOf(RESULT_KEY to option)
        )
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }
}
