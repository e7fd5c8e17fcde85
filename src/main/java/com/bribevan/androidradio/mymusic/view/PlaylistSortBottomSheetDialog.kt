/*
 * Shows a bottom sheet for choosing how the MP3 or the video playlist is sorted. It saves the
 * choice to the global preferences repository and then closes. showSheet puts the playlist type
 * into the fragment arguments, and the lazy type property reads it back when the Compose content
 * first uses it. The sheet opens on the stored option, and choosing an option saves it before the
 * dialog dismisses.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.repository.GlobalPreferencesRepository
import org.koin.android.ext.android.inject

class PlaylistSortBottomSheetDialog : BottomSheetDialogFragment() {

    private val pref: GlobalPreferencesRepository by inject()
    /**
     * Throws IllegalArgumentException on first access if the arguments are missing or hold another
     * type, so the dialog should be created through showSheet.
     */
    private val type: PlaylistType by lazy {
        // Reads the serialized playlist type from the fragment arguments
        val serializable = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable(PLAYLIST_TYPE_ARG, PlaylistType::class.java)
            } else {
                args.getSerializable(PLAYLIST_TYPE_ARG) as? PlaylistType
            }
        }
        requireNotNull(serializable) { "missing arg with key: $PLAYLIST_TYPE_ARG" }
    }

    override fun getTheme() = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The composition is disposed when the view lifecycle is destroyed, so it is rebuilt along
        // with the dialog's view.
        return ComposeView(requireContext()).setLifecycleAwareContent(
            viewLifecycleOwner,
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        ) {
            RJAppTheme {
                Surface(color = Color.Transparent, contentColor = RJAppTheme.colorScheme.onBackground) {
                    BackHandler { dismiss() }
                    // This when covers both enum values, so adding a PlaylistType value needs a
                    // new branch here.
                    when (type) {
                        PlaylistType.Mp3 -> {
                            // Saving and dismissing happen together, so any selection closes the
                            // sheet.
                            Mp3PlaylistSortBottomSheet(
                                pref.playlistSortOption,
                                onSelectedOptionChanged = {
                                    pref.playlistSortOption = it
                                    dismiss()
                                },
                                onDismiss = { dismiss() }
                            )
                        }

                        PlaylistType.Video -> {
                            // Uses a separate preference from the MP3 branch, so each playlist
                            // keeps its own sort order.
                            VideoPlaylistSortBottomSheet(
                                pref.videoPlaylistSort,
                                onSelectedOptionChanged = {
                                    pref.videoPlaylistSort = it
                                    dismiss()
                                },
                                onDismiss = { dismiss() }
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {

        private const val PLAYLIST_TYPE_ARG = "PlaylistSortBottomSheetDialog_playlist_type"

        const val TAG = "PlaylistSortBottomSheetDialog"

        fun showSheet(fm: FragmentManager, type: PlaylistType) {
            PlaylistSortBottomSheetDialog().apply {
                // Enums are Serializable, so bundleOf stores the type in a form that
                // getSerializable can read back.
                arguments = bundleOf(PLAYLIST_TYPE_ARG to type)
            }.show(fm, TAG)
        }

        enum class PlaylistType {
            Mp3, Video
        }
    }
}
