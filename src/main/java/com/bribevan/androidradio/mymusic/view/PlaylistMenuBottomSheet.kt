/*
 * Shows a playlist's menu in a bottom-sheet dialog and reports the user's choice back to its
 * opener through the fragment result API. Callers open it with show, which stores a MenuOptions in
 * the fragment arguments. Those options are read lazily the first time the Compose content needs
 * them. Picking an entry posts an OptionSelected under REQUEST_KEY and OPTION_RESULT_KEY, then
 * dismisses the sheet. The opener must register a result listener for REQUEST_KEY on the same
 * FragmentManager to receive it.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.mymusic.composables.PlaylistMenuBottomScreen
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import kotlinx.parcelize.Parcelize

class PlaylistMenuBottomSheet : RJBaseBottomSheetDialogFragment() {

    @Parcelize
    sealed class OptionSelected : Parcelable {
        @Parcelize
        data class FollowUnfollow(val mediaId: String, val following: Boolean) : OptionSelected()

        @Parcelize
        data class Share(val info: ShareInfo) : OptionSelected()

        @Parcelize
        data object Delete : OptionSelected()

        @Parcelize
        data object Leave : OptionSelected()

        @Parcelize
        data object Edit : OptionSelected()

        @Parcelize
        data class PinPlaylist(val mediaId: String) : OptionSelected()

        @Parcelize
        data class UnpinPlaylist(val pinId: Int) : OptionSelected()

        @Parcelize
        data class DownloadedClicked(val mediaId: String, val downloaded: Boolean) : OptionSelected()
    }

    @Parcelize
    data class ShareInfo(
        val title: String,
        val shareLink: String,
        val thumbnail: String,
        val artwork: String,
        val topColor: String,
        val bottomColor: String,
        val mediaId: String
    ) : Parcelable

    /**
     * Carries everything PlaylistMenuBottomScreen needs. The show flags default to false and
     * pinStatus defaults to NotEligible, so callers set only the entries that apply.
     */
    @Parcelize
    data class MenuOptions(
        val mediaId: String,
        val playlistTitle: String,
        val shareLink: String,
        val thumbnail: String,
        val artwork: String,
        val topColor: String,
        val bottomColor: String,
        val following: Boolean? = null,
        val downloaded: Boolean? = null,
        val showRename: Boolean = false,
        val showDelete: Boolean = false,
        val showLeave: Boolean = false,
        val showEdit: Boolean = false,
        val pinStatus: PinStatus = PinStatus.NotEligible,
    ) : Parcelable

    /**
     * Throws IllegalArgumentException on first access if the sheet was created without show,
     * because then no arguments hold OPTIONS_KEY.
     */
    private val options: MenuOptions by lazy {
        arguments?.getParcelableCompat(OPTIONS_KEY, MenuOptions::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $OPTIONS_KEY")
    }

    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {
        PlaylistMenuBottomScreen(
            options = options,
            onOptionSelected = { option ->
                setResultAndDismiss(option)
            },
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * The result is set before dismiss. If a second result is posted under the same key before
     * delivery, it replaces the first.
     */
    private fun setResultAndDismiss(option: OptionSelected) {
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                OPTION_RESULT_KEY to option
            )
        )
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "PlaylistMenuBottomSheet.REQUEST_KEY"

        const val OPTION_RESULT_KEY = "PlaylistMenuBottomSheet.OPTION_RESULT_KEY"

        const val TAG = "PlaylistMenuBottomSheet"

        private const val OPTIONS_KEY = "PlaylistMenuBottomSheet.OPTIONS_KEY"

        fun show(
            manager: FragmentManager,
            options: MenuOptions
        ) {
            // Arguments are attached before show so the options survive the fragment being
            // recreated.
            PlaylistMenuBottomSheet()
                .apply {
                    arguments = bundleOf(
                        OPTIONS_KEY to options
                    )
                }.show(manager, TAG)
        }
    }
}
