/*
 * Shows one podcast's episodes in a Compose screen hosted by a fragment, with the list and search
 * state coming from MyMusicPodcastsViewModel, which is built with the media id passed to
 * newInstance. The screen reads a single state flow and sends clicks back to the fragment's
 * methods. Playback goes through the activity-scoped MediaBrowseViewModel, downloads go either to
 * the view model or to the paywall, and the options and sort sheets are shown on the activity's
 * fragment manager. Results from the options sheet are handled by a fragment result listener
 * registered in onViewCreated, which runs the share, sync and My Music actions.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.feat.sortmedia.SortOptionBottomSheetFragment
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicPodcastsViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MyMusicPodcastsFragment : Fragment() {
    /**
     * Read from the argument that newInstance stores, so the fragment must be created through
     * newInstance for the view model below to receive its id.
     */
    private val mediaId by requireArgString(MEDIA_ID_ARG)
    private val pref: PreferenceSettingsManager by inject()
    /**
     * Koin hands mediaId to the view model definition as its parameter, so each fragment instance
     * gets a view model bound to one podcast.
     */
    private val viewModel: MyMusicPodcastsViewModel by viewModel {
        parametersOf(
            mediaId
        )
    }
    /**
     * Scoped to the activity, so play actions reach the same instance the activity and other
     * screens use.
     */
    private val mediaBrowseViewModel by activityViewModel<MediaBrowseViewModel>()
    private val syncManagerViewModel by viewModel<SyncManagerViewModel>()
    private val myMusicLibraryViewModel by viewModel<MyMusicManagerViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The content is tied to viewLifecycleOwner rather than to the fragment, because the view
        // can be destroyed and rebuilt while the fragment instance survives.
        val composeView = ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // Collection pauses while the lifecycle is below STARTED, and each new
                        // state value recomposes the screen with the fields read below.
                        val state by viewModel.state.collectAsStateWithLifecycle()
                        val focusManager = LocalFocusManager.current
                        // remember keeps the same FocusRequester across recompositions, so
                        // onSearchFocused asks for focus on the node the screen attached it to.
                        val focusRequester = remember { FocusRequester() }
                        // Search focus is requested on the field before the view model is told,
                        // while cancel clears focus from the whole composition first; back pops
                        // the parent fragment manager's stack.
                        MyMusicPodcastsScreen(
                            items = state.episodes,
                            searchTerm = state.searchTerm,
                            focusRequester = focusRequester,
                            showTopBar = state.showTopBar,
                            isSearcFocused = state.isSearchFocused,
                            allEpisodesDownloaded = state.allEpisodesDownloaded,
                            onDownloadAllEpisodeClicked = ::downloadAllEpisodesClicked,
                            onPlayEpisodeClicked = ::playEpisodesClicked,
                            onShuffleClicked = viewModel::shuffle,
                            onSortClicked = ::sortClicked,
                            onEpisodeclicked = ::playEpisode,
                            onOptionClicked = ::showOptions,
                            onQueryChanged = viewModel::onQueryChanged,
                            onSearchFocused = {
                                focusRequester.requestFocus()
                                viewModel.onFocusSearch()
                            },
                            onCancelSearch = {
                                focusManager.clearFocus()
                                viewModel.onCancelSearch()
                            },
                            onBackClicked = { parentFragmentManager.popBackStack() }
                        )
                    }
                }
            }
        }
        return composeView
    }

    /**
     * The cast requires an AppCompatActivity host, and the sheet lives on the activity's manager
     * rather than on this fragment's.
     */
    private fun showOptions(item: MediaItemUI) {
        MediaOptionsDialogFragment.showMediaOptionsSheet(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            item
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener uses the fragment as its lifecycle owner, so results arrive only while it
        // is at least started, and a later registration under the same key replaces this one.
        setFragmentListeners()
    }

    private fun setFragmentListeners() {
        // The request and result keys must match the strings the options sheet uses; a bundle
        // without a parcelable result returns early and nothing happens.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, result ->
            val optionResult = result.getParcelableCompat(
                "MediaOptionsDialogFragment.RESULT",
                MediaOptionsDialogFragment.OptionResult::class.java
            ) ?: return@setFragmentResultListener
            when (optionResult) {
                is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                }

                is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> {
                }

                is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist -> {
                }

                is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> {
                }

                is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {
                    // The result's title serves as both the share title and the sticker's song
                    // name, and its two colour hex values become the sticker's gradient.
                    ShareLinkDialogFragment.newInstance(
                        optionResult.title,
                        optionResult.link,
                        getString(R.string.share_media),
                        optionResult.iconUri,
                        ShareInstagramSticker(
                            topGradientColorHex = optionResult.topColor,
                            bottomGradientColorHex = optionResult.bottomColor,
                            artworkUrl = optionResult.photoUri,
                            songName = optionResult.title,
                            subtitle = optionResult.subtitle
                        ),
                        optionResult.subtitle
                    ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
                }

                is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                    // Both flags must be true; for example, canDownloadNewMusic true with
                    // canAccessDownloads false opens the paywall instead of syncing.
                    if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                        // The result carries the item's current sync state, so the action toggles
                        // it: an item that is already synced is removed, and any other item is
                        // fully synced.
                        if (optionResult.isSynced) {
                            syncManagerViewModel.remove(optionResult.mediaId)
                        } else {
                            syncManagerViewModel.masterSync(optionResult.mediaId)
                        }
                    } else {
                        PaywallActivity.launchPaywallActivity(requireContext())
                    }
                }

                is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                    // The action toggles in the same way: an item already in My Music is removed,
                    // and any other item is added.
                    if (optionResult.isAdded) {
                        myMusicLibraryViewModel.removeFromMyMusic(optionResult.mediaId)
                    } else {
                        myMusicLibraryViewModel.add(optionResult.mediaId)
                    }
                }
            }
        }
    }

    private fun downloadAllEpisodesClicked() {
        // This uses the same two-flag gate as the sync option, so bulk download and single sync
        // are unlocked together.
        if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
            viewModel.downloadAllEpisodes()
        } else {
            PaywallActivity.launchPaywallActivity(requireContext())
        }
    }

    private fun playEpisodesClicked() {
        // This reads the state value at click time and plays the first episode in the current
        // list; an empty list does nothing.
        viewModel.state.value.episodes.firstOrNull()?.let { item ->
            mediaBrowseViewModel.handleAction(
                MediaBrowseViewModel.Action.MediaClicked(
                    mediaId = item.mediaId,
                    fromIntent = false,
                    extras = bundleOf()
                )
            )
        }
    }

    /**
     * The click is marked as not coming from an intent and carries empty extras, the same as
     * play-all.
     */
    private fun playEpisode(item: MediaItemUI) {
        mediaBrowseViewModel.handleAction(
            MediaBrowseViewModel.Action.MediaClicked(
                mediaId = item.mediaId,
                fromIntent = false,
                extras = bundleOf()
            )
        )
    }

    private fun sortClicked() {
        SortOptionBottomSheetFragment.showSortOptionBottomSheet(
            (requireActivity() as AppCompatActivity).supportFragmentManager
        )
    }

    companion object {
        /**
         * The key resolves to "MyMusicPodcastsFragment.media_id_arg"; because both values are
         * compile-time constants, the template works even though TAG is declared below.
         */
        private const val MEDIA_ID_ARG = "${TAG}.media_id_arg"
        private const val TAG = "MyMusicPodcastsFragment"

        /**
         * The arguments are set before the fragment is attached, and the system keeps them when it
         * recreates the fragment, so mediaId stays available.
         */
        fun newInstance(mediaId: String): MyMusicPodcastsFragment {
            return MyMusicPodcastsFragment().apply {
                arguments = bundleOf(
                    MEDIA_ID_ARG to mediaId
                )
            }
        }
    }
}
