/*
 * Shows the media items under one parent media id for one MediaType, driven by the state of
 * MediaListFragmentViewModel. The id, toolbar title and type must be supplied through newInstance,
 * because the lazy readers throw when they are missing. Adapter callbacks forward sync and My
 * Music actions to their view models, and update events from those view models trigger a refresh
 * of the list. Compose views host the search bar, the play/shuffle/download bar and the empty
 * state. A collector scoped to STARTED pushes items into the adapter and chooses which of the
 * list, actions bar and empty view is visible.
 */
package com.bribevan.androidradio.common

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder
import com.bribevan.androidradio.adapters.SimpleMediaListAdapter
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentMediaListBinding
import com.bribevan.androidradio.feat.sortmedia.SortMediaOption
import com.bribevan.androidradio.feat.sortmedia.SortOptionBottomSheetFragment
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.mymusic.composables.MyMusicEmptyState
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.common.SpacedMediaActions
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.visible
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.Logger
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val TAG = "MediaListFragment"

/**
 * Screen that shows the media items under a parent media id for a given type (Music / Podcasts / Videos).
 */
class MediaListFragment : Fragment(R.layout.fragment_media_list) {

    private val binding by viewBinding(FragmentMediaListBinding::bind)

    private val prefManager: PreferenceSettingsManager by inject()

    private val syncManagerViewModel: SyncManagerViewModel by viewModel()

    private val myMusicManagerViewModel: MyMusicManagerViewModel by viewModel()

    /**
     * Read on first access, by the view model factory or in onViewCreated. It throws if the
     * fragment was not built with newInstance.
     */
    private val parentMediaId: String by lazy {
        arguments?.getString(MEDIA_ID_ARG)
            ?: throw IllegalStateException("mediaId is required")
    }

    /**
     * parametersOf hands parentMediaId to the Koin definition, so creating the view model forces
     * the argument lookup above.
     */
    private val viewModel: MediaListFragmentViewModel by viewModel {
        parametersOf(parentMediaId)
    }
    /**
     * On API 33 and later the typed getSerializable overload is used. Older versions use the
     * deprecated untyped call with a safe cast, so a value of the wrong type becomes null and hits
     * the throw below.
     */
    private val mediaType: MediaType by lazy {
        arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable(MEDIA_TYPE_PARAM, MediaType::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable(MEDIA_TYPE_PARAM) as? MediaType
            }
        } ?: throw IllegalStateException("media type is required")
    }

    /**
     * Lazy because requireContext needs an attached fragment. The block also reads syncCallbacks
     * and myMusicCallbacks, which are declared below, and that works only because it runs after
     * construction has initialised them. The exhaustive when over MediaType means a new type must
     * be mapped here.
     */
    private val listAdapter by lazy {
        SimpleMediaListAdapter(
            context = requireContext(),
            preferenceSettingsManager = prefManager,
            syncCallbacks = syncCallbacks,
            myMusicCallbacks = myMusicCallbacks,
            itemType = when (mediaType) {
                MediaType.MP3 -> GlobalMediaItemViewHolder.Companion.MediaItemType.Mp3
                MediaType.PODCAST -> GlobalMediaItemViewHolder.Companion.MediaItemType.Podcast
                MediaType.VIDEO -> GlobalMediaItemViewHolder.Companion.MediaItemType.Video
            },
            showOverflow = false,
            removeMediaIdFromMediaItem = true,
        )
    }

    /**
     * Bridges the adapter's sync requests to SyncManagerViewModel, which is resolved by its
     * delegate on first use.
     */
    private val syncCallbacks = object : SyncCallbacks {
        override fun addToSyncedMusic(id: String?, secondaryId: String?) = syncManagerViewModel.masterSync(id, secondaryId)
        override fun addToSyncedMusic(ids: List<String>) = syncManagerViewModel.masterSync(ids)
        override fun removeFromSync(mediaId: String) = syncManagerViewModel.remove(mediaId)
        override fun getSyncStatus(mediaId: String): Int = syncManagerViewModel.getSyncStatus(mediaId)
        override fun getSyncNumber(): Int = syncManagerViewModel.getNumber()
        override fun cancelSync() = syncManagerViewModel.cancelSync()
    }

    /**
     * Bridges the adapter's My Music requests to MyMusicManagerViewModel.
     */
    private val myMusicCallbacks = object : MyMusicCallbacks {
        override fun removeFromMyMusic(mediaId: String) = myMusicManagerViewModel.removeFromMyMusic(mediaId)
        override fun removeFromMyMusic(mediaIds: List<String>) = myMusicManagerViewModel.removeFromMyMusic(mediaIds)
        override fun addToMyMusic(mediaId: String) = myMusicManagerViewModel.add(mediaId)
        override fun isAddedToMyMusic(mediaId: String): Boolean = myMusicManagerViewModel.isAddedToMyMusic(mediaId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("OnViewCreated: mediaId=${parentMediaId} type=${mediaType.name}", "MediaListFragment")

        binding.mediaItemsToolbar.materialToolbarTitle.apply {
            // The title comes only from the arguments, and a missing title throws.
            text = arguments?.getString(TOOLBAR_TITLE_ARG)
                ?: throw IllegalStateException("Toolbar title is required")
            visible()
        }

        (requireActivity() as AppCompatActivity).apply {
            // The host must be an AppCompatActivity or the cast throws. The built-in action bar
            // title is hidden because the custom title view above shows it.
            setSupportActionBar(binding.mediaItemsToolbar.root)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        binding.mediaItemsRecyclerView.addItemDecoration(BottomDividerItemDecorator(requireContext()))
        binding.mediaItemsRecyclerView.adapter = listAdapter

        // setupObservers starts the collector that toggles visibility. The Compose views set their
        // content independently, so the call order here does not gate them.
        setupObservers()
        setFragmentListeners()
        setupToolbar()
        setupMediaActionsBar()
        setupSearchBar()
        setupEmptyView()
    }

    private fun setupToolbar() {
        binding.mediaItemsToolbar.materialToolbarEndIcon.apply {
            setImageResource(R.drawable.ic_sort)
            visible()
            setOnClickListener {
                onSortRequested()
            }
        }
    }

    private fun onSortRequested() {
        // Returns when the list is empty, so the sort sheet opens only when there is at least one
        // item.
        listAdapter.getFirstItemMediaId() ?: return
        (requireActivity() as AppCompatActivity).apply {
            SortOptionBottomSheetFragment
                .showSortOptionBottomSheet(supportFragmentManager)
        }
    }

    private fun setFragmentListeners() {
        // Reads the option the sort sheet posts under this request key. The option itself is not
        // forwarded; any non-null result triggers refreshMediaItems.
        setFragmentResultListener("SortOptionBottomSheetFragment.REQUEST") { _, bundle ->
            val sortOption = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("SortOptionBottomSheetFragment.RESULT", SortMediaOption::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("SortOptionBottomSheetFragment.RESULT") as? SortMediaOption
            }
            sortOption?.let {
                viewModel.refreshMediaItems()
            }
        }
    }

    private fun setupSearchBar() {
        binding.searchBar.apply {
            // Disposes the composition when the view's lifecycle owner is destroyed, matching the
            // fragment view lifetime rather than window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                val focusManager = LocalFocusManager.current
                val focusRequester = remember { FocusRequester() }
                RJAppTheme {
                    SearchBarContainer(
                        searchTerm = state.searchTerm,
                        searchHint = when (mediaType) {
                            MediaType.MP3 -> R.string.search_hint_songs
                            MediaType.PODCAST -> R.string.search_hint_podcasts
                            MediaType.VIDEO -> R.string.search_hint_videos
                        },
                        focusRequester = focusRequester,
                        isSearchFocused = state.isSearchFocused,
                        onSearchTermChanged = viewModel::onQueryChanged,
                        onSearchFocused = {
                            focusRequester.requestFocus()
                            viewModel.onFocusSearch()
                        },
                        onSearchCanceled = {
                            focusManager.clearFocus()
                            viewModel.onCancelSearch()
                        },
                        modifier = Modifier
                            .padding(horizontal = Spacing.M)
                            .padding(bottom = RJAppTheme.dimensions.gridunit_0_75),
                    )
                }
            }
        }
    }

    private fun setupEmptyView() {
        binding.myMusicEmptyState.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RJAppTheme {
                    // The message is formatted with the plural name for the type, for example the
                    // songs string when the type is MP3.
                    MyMusicEmptyState(
                        modifier = Modifier.fillMaxSize(),
                        message = stringResource(
                            R.string.add_to_my_music_and_get_started,
                            stringResource(
                                when (mediaType) {
                                    MediaType.MP3 -> R.string.songs
                                    MediaType.PODCAST -> R.string.podcasts
                                    MediaType.VIDEO -> R.string.videos
                                },
                            ),
                        ),
                    )
                }
            }
        }
    }

    private fun setupMediaActionsBar() {
        binding.mediaActionRowsComposeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The Download action is drawn from allItemsSynced, which is collected with
                // lifecycle awareness.
                val isAllItemsSynced by viewModel.allItemsSynced.collectAsStateWithLifecycle()
                RJAppTheme {
                    SpacedMediaActions(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Spacing.M)
                            .padding(vertical = Spacing.M),
                        mainMediaActions = listOf(
                            MediaAction.Play({ onPlayClicked() }),
                            MediaAction.Shuffle({ onShuffleClicked() }),
                        ).toImmutableList(),
                        additionalMediaActions = listOf(
                            MediaAction.Download(isAllItemsSynced, { onDownloadClicked() }),
                        ).toImmutableList(),
                    )
                }
            }
        }
    }

    private fun onPlayClicked() {
        // Does nothing when the list is empty. Otherwise it builds a MediaItem carrying only the
        // first item's media id, flags it browsable or playable to match that item, and hands it
        // to the host, which must implement FragmentDataHelper.
        val mediaItem = listAdapter.getFirstOrNull() ?: return
        (requireActivity() as FragmentDataHelper).onMediaItemSelected(
            MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(mediaItem.mediaId)
                    .build(),
                if (mediaItem.isBrowsable) {
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                } else {
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                },
            ),
        )
    }

    private fun onShuffleClicked() {
        // Shuffle is keyed by the first item's media id and is skipped when the list is empty.
        val mediaId = listAdapter.getFirstItemMediaId() ?: return
        viewModel.shuffle(mediaId)
    }

    private fun onDownloadClicked() {
        // Both preferences must allow downloads; if either is false the paywall opens instead.
        if (prefManager.canDownloadNewMusic && prefManager.canAccessDownloads) {
            viewModel.syncUnSyncedItems()
        } else {
            PaywallActivity.launchPaywallActivity(requireContext())
        }
    }

    private fun setupObservers() {
        // All three observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed while the fragment itself survives.
        myMusicManagerViewModel.myMusicUpdatedEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it) {
                    viewModel.refreshMediaItems()
                }
            },
        )
        syncManagerViewModel.syncUpdatedEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it) {
                    viewModel.refreshMediaItems()
                }
            },
        )
        // Carries the ids produced by syncUnSyncedItems after a Download click into masterSync.
        viewModel.unSyncedMediaIds.observe(
            viewLifecycleOwner,
            EventObserver {
                syncManagerViewModel.masterSync(it)
            },
        )
        // Captured once so that the launch and repeatOnLifecycle share the same view lifecycle.
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops the handling of an older state when a newer one arrives. A
                // focused search shows only the list, even when it is empty. Otherwise an empty
                // list shows only the empty state, and a non-empty list shows the list plus the
                // actions bar.
                viewModel.state.collectLatest {
                    listAdapter.setData(it.items)
                    if (it.isSearchFocused) {
                        binding.mediaItemsRecyclerView.visible()
                        binding.mediaActionRowsComposeView.gone()
                        binding.myMusicEmptyState.gone()
                    } else if (it.items.isEmpty()) {
                        binding.myMusicEmptyState.visible()
                        binding.mediaActionRowsComposeView.gone()
                        binding.mediaItemsRecyclerView.gone()
                    } else {
                        binding.mediaActionRowsComposeView.visible()
                        binding.mediaItemsRecyclerView.visible()
                        binding.myMusicEmptyState.gone()
                    }
                }
            }
        }
    }

    companion object {
        const val MEDIA_ID_ARG = "com.bribevan.androidradio.common.MEDIA_ID_ARG"
        const val MEDIA_TYPE_PARAM = "com.bribevan.androidradio.common.MEDIA_TYPE_PARAM"
        private const val TOOLBAR_TITLE_ARG = "com.bribevan.androidradio.common.TOOLBAR_TITLE_ARG"

        /**
         * The media id and type keys are public so other code can read them, while the title key
         * stays private to this fragment.
         */
        fun newInstance(mediaId: String, toolbarTitle: String, type: MediaType) = MediaListFragment().apply {
            arguments = Bundle().apply {
                putString(MEDIA_ID_ARG, mediaId)
                putString(TOOLBAR_TITLE_ARG, toolbarTitle)
                putSerializable(MEDIA_TYPE_PARAM, type)
            }
        }
    }
}
