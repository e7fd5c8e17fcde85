/*
 * Hosts the playlists page as a Compose screen backed by MyMusicPlaylistsViewModel, passing its
 * state down and routing the screen's callbacks to bottom sheets, activities or the view model.
 * Results of those sheets come back through fragment result listeners registered in onCreate,
 * which turn them into view model calls such as creating, refreshing or deleting. The options flow
 * needs an order: playlistOptionsClicked records the row before the options sheet opens, and the
 * later edit result reads that recorded id. Opening a playlist, whether tapped or just created,
 * goes through the host activity.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.mymusic.composables.MyMusicPlaylistsScreen
import com.bribevan.androidradio.mymusic.playlist.details.MyPlaylistDetailsFragment
import com.bribevan.androidradio.mymusic.playlist.edit.EditPlaylistActivity
import com.bribevan.androidradio.mymusic.playlist.sort.PlaylistSortBottomSheetDialogFragment
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicPlaylistsSideEffect
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicPlaylistsViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.uri.toUriOrNull
import org.koin.androidx.viewmodel.ext.android.viewModel

/** My Music's playlists page: hosts MyMusicPlaylistsScreen; creating, sorting, opening and a row's options go to the app's sheets and pages. */
class MyMusicPlaylistsFragment : Fragment() {
    /**
     * Resolved through Koin and scoped to this fragment, so it survives configuration changes and
     * the listeners below and the Compose content share one instance.
     */
    private val viewModel: MyMusicPlaylistsViewModel by viewModel()

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so each listener is removed
     * when the fragment is destroyed and results are delivered only while it is at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The name sheet answers on the child manager it is shown on; a blank name creates nothing.
        childFragmentManager.setFragmentResultListener(CreateNewPlaylistBottomSheet.REQUEST_KEY, this) { _, result ->
            result.getString(CreateNewPlaylistBottomSheet.RESULT_KEY)?.takeIf { it.isNotBlank() }?.let(viewModel::createPlaylist)
        }
        // As on MyPlaylistsFragment: a playlist deleted on its page leaves the list.
        setFragmentResultListener(MyPlaylistDetailsFragment.REQUEST_KEY) { _, result ->
            if (result.getBoolean(MyPlaylistDetailsFragment.ACTION_DELETED_PLAYLIST)) viewModel.refresh()
        }
        // A row's options sheet, as the playlist page answers it: share, edit and delete (once confirmed) go to their pages.
        childFragmentManager.setFragmentResultListener(PlaylistMenuBottomSheet.REQUEST_KEY, this) { _, result ->
            when (val option = result.getParcelableCompat(PlaylistMenuBottomSheet.OPTION_RESULT_KEY, PlaylistMenuBottomSheet.OptionSelected::class.java)) {
                is PlaylistMenuBottomSheet.OptionSelected.Share -> ShareLinkDialogFragment.newInstance(
                    dialogTitle = option.info.title,
                    shareBody = option.info.shareLink,
                    chooserTitle = getString(R.string.share_playlist),
                    imageUri = option.info.thumbnail.toUriOrNull(),
                ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
                // optionsMediaId was stored by playlistOptionsClicked when the row's sheet was
                // opened; if it is null nothing starts.
                PlaylistMenuBottomSheet.OptionSelected.Edit -> viewModel.optionsMediaId?.let {
                    startActivity(EditPlaylistActivity.getIntent(requireContext(), it))
                }
                // Delete does not act yet: it opens the confirmation sheet, whose answer arrives
                // at the listener below.
                PlaylistMenuBottomSheet.OptionSelected.Delete -> DeletePlaylistBottomSheet.show(childFragmentManager)
                // A missing or unreadable option result is ignored; options not handled here go to
                // the view model.
                null -> Unit
                else -> viewModel.onPlaylistMenuOptionSelected(option)
            }
        }
        // Only a true confirmation deletes; a result with false or no value leaves the playlist.
        childFragmentManager.setFragmentResultListener(DeletePlaylistBottomSheet.REQUEST_KEY, this) { _, result ->
            if (result.getBoolean(DeletePlaylistBottomSheet.RESULT_KEY)) viewModel.deletePlaylist()
        }
    }

    /**
     * The view is a ComposeView whose content is given the view lifecycle owner rather than the
     * fragment's, so it follows the view's lifetime across back-stack transitions.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // Collection pauses while the view lifecycle is below started, so state
                        // changes in the background are picked up on return.
                        val state by viewModel.state.collectAsStateWithLifecycle()
                        val focusManager = LocalFocusManager.current
                        // remember keeps one requester across recompositions; it must be the same
                        // one the screen attaches to its search field for requestFocus to work.
                        val searchFocusRequester = remember { FocusRequester() }
                        // One-off events from the view model: a just-created playlist opens its
                        // page straight away.
                        ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
                            when (event) {
                                is MyMusicPlaylistsSideEffect.OpenCreatedPlaylist -> openPlaylist(event.mediaId)
                            }
                        })
                        // Every sheet is shown on the child manager, matching where the listeners
                        // above wait for results; focus is changed here before the view model is
                        // told, so the field and state stay in step.
                        MyMusicPlaylistsScreen(
                            refreshing = state.refreshing,
                            searchTerm = state.searchTerm,
                            focusRequester = searchFocusRequester,
                            isSearchFocused = state.isSearchFocused,
                            message = state.message,
                            songPlaylists = state.songPlaylists,
                            viewMode = state.viewMode,
                            totalCount = state.totalCount,
                            onToggleViewMode = viewModel::onToggleViewMode,
                            onCreatePlaylistClicked = { CreateNewPlaylistBottomSheet.show(childFragmentManager) },
                            onSortClicked = { PlaylistSortBottomSheetDialogFragment.showSheet(childFragmentManager) },
                            onRefresh = viewModel::refresh,
                            onPlaylistClicked = { openPlaylist(it.mediaId) },
                            onOptionsClicked = { PlaylistMenuBottomSheet.show(childFragmentManager, viewModel.playlistOptionsClicked(it)) },
                            onQueryChanged = viewModel::onQueryChanged,
                            onFocusSearch = {
                                searchFocusRequester.requestFocus()
                                viewModel.onFocusSearch()
                            },
                            onCancelSearch = {
                                focusManager.clearFocus()
                                viewModel.onCancelSearch()
                            },
                            onMessageShown = viewModel::onMessageShown,
                            onBackPressed = { parentFragmentManager.popBackStack() },
                        )
                    }
                }
            }
        }

    /** A playlist opens its page through the activity's routing, as the older list's rows do. */
    private fun openPlaylist(mediaId: String) {
        (requireActivity() as FragmentDataHelper).onMediaItemSelected(
            MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder().setMediaId(mediaId).build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
            )
        )
    }
}
