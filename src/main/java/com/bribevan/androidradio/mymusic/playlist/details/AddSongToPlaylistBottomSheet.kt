/*
 * Hosts the add-song-to-playlist screen inside a bottom sheet fragment. The companion's show
 * method puts the playlist id, name and media id into the fragment arguments under private keys,
 * then shows the sheet under TAG. The delegated properties read those values back, and
 * SheetContent passes them to AddSongToPlaylistRoute. When started, the sheet opens fully
 * expanded, with no collapsed state.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.mymusic.playlist.addsong.AddSongToPlaylistRoute
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.core.designsystem.sheet.SheetConfig
import com.bribevan.core.designsystem.theme.RJAppTheme

class AddSongToPlaylistBottomSheet : RJBaseBottomSheetDialogFragment() {

    /**
     * Each value is read from the arguments under the key that show writes for it.
     */
    internal val playlistId by requireArgString(ARG_PLAYLIST_ID)
    private val playlistName by requireArgString(ARG_PLAYLIST_NAME)
    private val playlistMediaId by requireArgString(ARG_PLAYLIST_MEDIA_ID)

    @Composable
    override fun sheetConfig(): SheetConfig =
        SheetConfig.createDefault().copy(backgroundColor = RJAppTheme.colorScheme.background)

    @Composable
    override fun SheetContent() {
        AddSongToPlaylistRoute(
            playlistId = playlistId,
            playlistName = playlistName,
            playlistMediaId = playlistMediaId,
        )
    }

    /**
     * The dialog already exists here; if it is not a BottomSheetDialog, the method returns and the
     * default behavior stays. Skipping the collapsed state means dragging the sheet down hides it
     * instead of stopping at a peek height.
     */
    override fun onStart() {
        super.onStart()
        val behavior = (dialog as? BottomSheetDialog)?.behavior ?: return
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun enableImmersiveMode(): Boolean = false

    companion object {
        const val TAG = "AddSongToPlaylistBottomSheet"
        /**
         * The keys carry the class name as a prefix, so they don't clash with other entries in the
         * arguments bundle.
         */
        private const val ARG_PLAYLIST_ID = "AddSongToPlaylistBottomSheet.arg_playlist_id"
        private const val ARG_PLAYLIST_NAME = "AddSongToPlaylistBottomSheet.arg_playlist_name"
        private const val ARG_PLAYLIST_MEDIA_ID = "AddSongToPlaylistBottomSheet.arg_playlist_media_id"

        fun show(
            manager: FragmentManager,
            playlistId: String,
            playlistName: String,
            playlistMediaId: String,
        ) {
            AddSongToPlaylistBottomSheet()
                .apply {
                    arguments = bundleOf(
                        ARG_PLAYLIST_ID to playlistId,
                        ARG_PLAYLIST_NAME to playlistName,
                        ARG_PLAYLIST_MEDIA_ID to playlistMediaId,
                    )
                }
                .show(manager, TAG)
        }
    }
}
