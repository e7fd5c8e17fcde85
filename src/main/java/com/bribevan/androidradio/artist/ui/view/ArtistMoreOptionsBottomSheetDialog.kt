/*
 * Shows a bottom sheet of actions for one artist and reports the chosen action back as a fragment
 * result. Callers build it with newInstance, which stores an ArtistMoreOptionsInfo in the
 * arguments. The sheet reads that back lazily, maps it to the ArtistMoreOptions display model and
 * passes it to the Compose content. A selection goes through onOptionRequested, which turns it
 * into a Result, publishes it under REQUEST_KEY with the value at RESULT_KEY, and then dismisses
 * the sheet.
 */
package com.bribevan.androidradio.artist.ui.view

import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.artist.ui.compose.ArtistMoreOptions
import com.bribevan.androidradio.artist.ui.compose.ArtistMoreOptionsAction
import com.bribevan.androidradio.artist.ui.compose.ArtistMoreOptionsBottomSheetContent
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import kotlinx.parcelize.Parcelize

class ArtistMoreOptionsBottomSheetDialog :
    RJBaseBottomSheetDialogFragment() {

    /**
     * This is resolved on first access, so a fragment created without newInstance, or without the
     * OPTIONS entry, throws IllegalArgumentException when it first renders or handles a click.
     */
    private val options by lazy {
        arguments?.getParcelableCompat(OPTIONS, ArtistMoreOptionsInfo::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $OPTIONS")
    }

    @Composable
    override fun SheetContent() {
        val options = options.extractArtistMoreOptions()
        ArtistMoreOptionsBottomSheetContent(
            artistMoreOptions = options,
            onOptionSelected = ::onOptionRequested,
            modifier =
                Modifier
                    .fillMaxWidth(),
        )
    }

    /**
     * showShare is derived from the link: a null or empty shareLink hides the share option, and
     * any non-empty link shows it.
     */
    private fun ArtistMoreOptionsInfo.extractArtistMoreOptions(): ArtistMoreOptions =
        ArtistMoreOptions(
            thumbnail = thumbnail,
            name = artistName,
            showFollow = showFollow,
            isFollowing = isFollowing,
            isSuggestedLess = isSuggestedLess,
            pinStatus = pinStatus,
            showShare = !shareLink.isNullOrEmpty(),
            showShuffleSongs = hasSongs,
            showShuffleVideos = hasVideos,
        )

    internal fun onOptionRequested(optionRequest: ArtistMoreOptionsAction) {
        when (optionRequest) {
            ArtistMoreOptionsAction.PinArtistClicked -> Result.PinArtist(options.artistName)
            is ArtistMoreOptionsAction.UnpinArtistClicked -> Result.UnpinArtist(optionRequest.pinId)
            ArtistMoreOptionsAction.ShareClicked -> Result.ShareProfile
            // Follow and SuggestLess carry the state from when the sheet opened, not a toggled
            // value, so the receiver decides the new state; for example, isFollowing = true yields
            // Follow(true).
            ArtistMoreOptionsAction.FollowClicked -> Result.Follow(options.isFollowing)
            ArtistMoreOptionsAction.SuggestLessClicked -> Result.SuggestLess(options.isSuggestedLess)
            ArtistMoreOptionsAction.ShuffleSongsClicked -> Result.ShuffleSongs
            ArtistMoreOptionsAction.ShuffleVideosClicked -> Result.ShuffleVideos
            ArtistMoreOptionsAction.ViewInfoClicked -> Result.ViewInfo
        }.also(::setResult)
        // Each selection publishes exactly one result and then closes the sheet.
        dismiss()
    }

    private fun setResult(result: Result) = setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to result))

    override fun enableImmersiveMode(): Boolean = false

    /**
     * Parcelable so each result can be stored in the result Bundle built by bundleOf.
     */
    sealed interface Result : Parcelable {
        @Parcelize
        data class SuggestLess(val currentSuggestLess: Boolean) : Result

        @Parcelize
        data class Follow(val isFollowing: Boolean) : Result

        @Parcelize
        data object ShareProfile : Result

        @Parcelize
        data class PinArtist(val artistId: String) : Result

        @Parcelize
        data class UnpinArtist(val pinId: Int) : Result

        @Parcelize
        data object ShuffleSongs : Result

        @Parcelize
        data object ShuffleVideos : Result

        @Parcelize
        data object ViewInfo : Result
    }

    companion object {
        const val TAG = "ArtistMoreOptionsBottomSheetDialog"

        private const val OPTIONS = "${TAG}.OPTIONS"

        const val REQUEST_KEY = "$TAG.REQUEST"
        const val RESULT_KEY = "$TAG.RESULT"

        /**
         * Use this to create the sheet, because the options lookup depends on the argument set
         * here.
         */
        fun newInstance(options: ArtistMoreOptionsInfo) =
            ArtistMoreOptionsBottomSheetDialog().apply {
                arguments =
                    bundleOf(
                        OPTIONS to options,
                    )
            }
    }
}
