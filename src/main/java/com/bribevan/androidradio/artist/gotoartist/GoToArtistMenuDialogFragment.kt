/*
 * Hosts the artist menu in a bottom sheet dialog and reads its title, subtitle, thumbnail, artist
 * names and immersive flag from the argument bundle that newInstance builds. The host context must
 * implement Callback, which is checked in onAttach. A tap sends the chosen artist name to the host
 * and then dismisses the sheet.
 */
package com.bribevan.androidradio.artist.gotoartist

import android.content.Context
import android.net.Uri

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.util.requireArgBoolean
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.utils.android.uri.toUriOrNull

import kotlinx.collections.immutable.toImmutableList

class GoToArtistMenuDialogFragment : RJBaseBottomSheetDialogFragment() {

    interface Callback {
        fun onGoToArtist(artistName: String)
    }

    companion object {
        const val TAG: String = "GoToArtistMenuDialogFragment"
        private const val TITLE_KEY = "$TAG.TITLE_KEY"
        private const val SUBTITLE_KEY = "$TAG.SUBTITLE_KEY"
        private const val THUMBNAIL_KEY = "$TAG.THUMBNAIL_KEY"
        private const val ARTIST_TAGS = "ARTIST_TAGS"
        private const val ENABLE_IMMERSIVE_MODE = "$TAG.ENABLE_IMMERSIVE_MODE"
        fun newInstance(
            title: String,
            subtitle: String,
            thumbnail: String,
            artistTags: Array<String>,
            enableImmersiveMode: Boolean = false
        ) =
            GoToArtistMenuDialogFragment().apply {
                arguments = bundleOf(
                    TITLE_KEY to title,
                    SUBTITLE_KEY to subtitle,
                    THUMBNAIL_KEY to thumbnail,
                    ARTIST_TAGS to artistTags,
                    ENABLE_IMMERSIVE_MODE to enableImmersiveMode
                )
            }
    }

    /**
     * Set in onAttach, so reading it before the fragment is attached throws.
     */
    lateinit var callback: Callback

    /**
     * Read once on first use; if the bundle has no array, error throws IllegalStateException
     * instead of showing an empty menu.
     */
    private val artistTags: Array<String> by lazy {
        requireArguments().getStringArray(ARTIST_TAGS) ?: error("artistTags are required")
    }

    private val immersiveMode: Boolean by requireArgBoolean(ENABLE_IMMERSIVE_MODE, false)

    /**
     * Immersive mode drops the bottom padding to gridunit_0, and otherwise the padding is
     * gridunit_3.
     */
    @Composable
    override fun SheetContent() {
        GoToArtistMenuContent(
            header = RJMenuBottomSheetHeader.Media(title, subtitle, iconUri),
            artists = artistTags.toImmutableList(),
            onArtistSelected = remember(this) {
                { artistName: String ->
                    callback.onGoToArtist(artistName)
                    // Allows state loss, so a tap that arrives after the host has saved its state
                    // still closes the sheet instead of throwing.
                    dismissAllowingStateLoss()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (immersiveMode) RJAppTheme.dimensions.gridunit_0 else RJAppTheme.dimensions.gridunit_3)
        )
    }

    override fun enableImmersiveMode(): Boolean = immersiveMode

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casts the host context to Callback and, when that fails, rethrows with a message naming
        // the context.
        callback = try {
            context as Callback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement Callback")
        }
    }

    /**
     * These getters read the arguments again on every access; a missing title or subtitle becomes
     * an empty string.
     */
    private val iconUri: Uri? get() = requireArguments().getString(THUMBNAIL_KEY, null).toUriOrNull()
    private val title: String get() = requireArguments().getString(TITLE_KEY, null).orEmpty()
    private val subtitle: String get() = requireArguments().getString(SUBTITLE_KEY, null).orEmpty()

}
