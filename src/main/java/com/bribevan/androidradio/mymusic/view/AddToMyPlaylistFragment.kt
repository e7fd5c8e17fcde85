/*
 * Shows a list of playlists so a media item can be added to one, or a new playlist created, and
 * closes the host activity once either succeeds. The media id from newInstance goes into the
 * arguments bundle, which is handed to AddToMyPlaylistViewModel as creation extras. List taps call
 * viewModel.playlistClicked, and the view model answers through its event stream. That stream
 * either finishes the activity, shows an error snackbar, or opens a confirm bottom sheet. Results
 * from both bottom sheets come back through childFragmentManager to onFragmentResult, which calls
 * createPlaylist or playlistClicked on the same view model.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel.Event.AddToPlaylistError
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel.Event.AddToPlaylistSuccess
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel.Event.CreateNewPlaylistError
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel.Event.CreateNewPlaylistSuccess
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel.Event.ShowConfirmBottomSheet
import com.bribevan.androidradio.common.adapters.MediaItemDataAdapter
import com.bribevan.androidradio.common.decorator.FirstLastSpaceItemDecoration
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.common.extensions.createSnackbar
import com.bribevan.androidradio.databinding.FragmentAddToPlaylistBinding
import com.bribevan.androidradio.mymusic.composables.ConfirmAddToPlaylistBottomSheet
import com.bribevan.androidradio.util.visibleOrGone
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own FragmentResultListener, so one onFragmentResult receives results from
 * both bottom sheets and tells them apart by request key.
 */
class AddToMyPlaylistFragment : Fragment(R.layout.fragment_add_to_playlist), FragmentResultListener {

    private val binding by viewBinding(FragmentAddToPlaylistBinding::bind)

    // The fragment arguments are handed to the view model as creation extras
    private val viewModel by viewModel<AddToMyPlaylistViewModel>(
        extrasProducer = { requireArguments().toCreationExtras(this) ?: defaultViewModelCreationExtras }
    )

    /**
     * Holds the error snackbar currently shown, so the next error can dismiss it before showing a
     * new one rather than stacking them.
     */
    private var snackbar: Snackbar? = null

    /**
     * Lazy, so Glide.with(this) runs only when the adapter is first used in onViewCreated, once
     * the fragment has a view.
     */
    private val adapter by lazy {
        MediaItemDataAdapter(Glide.with(this)) { action ->
            when (action) {
                is MediaItemDataAdapter.Actions.ItemClicked -> {
                    // Only a plain tap acts: it passes the tapped item's mediaId with the default
                    // second argument, while long presses and menu taps do nothing.
                    viewModel.playlistClicked(action.mediaItemData.mediaId)
                }
                is MediaItemDataAdapter.Actions.ItemLongPressed -> {}
                is MediaItemDataAdapter.Actions.ItemMenuClicked -> {}
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spacingS = resources.getDimensionPixelSize(R.dimen.spacing_s)

        binding.recyclerView.addItemDecoration(
            FirstLastSpaceItemDecoration(spacingS)
        )
        binding.recyclerView.adapter = adapter

        setupSwipeRefresh()
        setupToolbar()
        setupObservers()
        setupClickListeners()
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are bound to viewLifecycleOwner and removed when the view is destroyed.
        // FragmentManager keeps a result set with no listener until one is registered under that
        // key. Both keys must match the strings the bottom sheets send with.
        childFragmentManager.setFragmentResultListener(
            "CreateNewPlaylistBottomSheet.request_key",
            viewLifecycleOwner,
            this
        )
        childFragmentManager.setFragmentResultListener(
            "ConfirmAddToPlaylistBottomSheet.request_key",
            viewLifecycleOwner,
            this
        )
    }

    private fun setupToolbar() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // AddToMyPlaylistActivity.
        val activity = activity as AddToMyPlaylistActivity

        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupClickListeners() {
        binding.createPlaylist.setOnClickListener {
            showCreateNewPlaylistBottomSheet()
        }
    }

    private fun setupObservers() {
        viewModel.refreshing.asSafeLiveData().observe(viewLifecycleOwner) { refreshing ->
            binding.swipeRefresh.isRefreshing = refreshing
        }
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
        // While loading, the progress bar shows and the create button and list are disabled; when
        // loading ends, both are enabled again.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibleOrGone(loading)

            binding.createPlaylist.isEnabled = loading.not()
            binding.recyclerView.isEnabled = loading.not()
        }

        viewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                // Either success closes the whole host activity, not just this fragment.
                CreateNewPlaylistSuccess -> {
                    requireActivity().finish()
                }
                CreateNewPlaylistError -> {
                    showErrorSnackbar()
                }
                AddToPlaylistError -> {
                    showErrorSnackbar()
                }
                AddToPlaylistSuccess -> {
                    requireActivity().finish()
                }
                is ShowConfirmBottomSheet -> {
                    showConfirmAddBottomSheet(
                        playlistMediaId = event.playlistMediaId
                    )
                }
            }
        }
    }

    private fun showErrorSnackbar() {
        // The old snackbar is dismissed first, and the field then holds the new one.
        snackbar?.dismiss()
        snackbar = createSnackbar(
            binding.root,
            message = getString(R.string.generic_err_snackbar)
        )
    }

    private fun showConfirmAddBottomSheet(playlistMediaId: String) {
        ConfirmAddToPlaylistBottomSheet.show(
            manager = childFragmentManager,
            playlistId = playlistMediaId,
        )
    }

    private fun showCreateNewPlaylistBottomSheet() {
        CreateNewPlaylistBottomSheet.show(
            manager = childFragmentManager,
        )
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when(requestKey) {
            "CreateNewPlaylistBottomSheet.request_key" -> {
                // A missing result is ignored, and the name is trimmed first: "  Road Trip "
                // becomes "Road Trip", while "   " trims to blank and creates nothing.
                result.getString("CreateNewPlaylistBottomSheet.result_key")?.trim()?.let {
                    if (it.isNotBlank()) {
                        viewModel.createPlaylist(it)
                    }
                }
            }
            "ConfirmAddToPlaylistBottomSheet.request_key" -> {
                val playlistMediaId = result.getString("ConfirmAddToPlaylistBottomSheet.PLAYLIST_MEDIA_ID_RESULT")
                // getBoolean returns false when the key is absent, so a result without this flag
                // counts as not confirmed.
                val confirmed = result.getBoolean("ConfirmAddToPlaylistBottomSheet.ADD_TO_PLAYLIST_RESULT")

                // Nothing happens unless the id is present and the add was confirmed.
                if (playlistMediaId != null) {
                    if (confirmed) {
                        // Unlike a list tap, this call passes false as the second argument to
                        // playlistClicked.
                        viewModel.playlistClicked(playlistMediaId, false)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "AddToMyPlaylistFragment"

        /**
         * Key under which newInstance stores the media id; the whole arguments bundle reaches the
         * view model through extrasProducer.
         */
        private const val MEDIA_ID = "MEDIA_ID"

        /**
         * Builds the fragment with its media id in the arguments, which requireArguments in the
         * view model's extrasProducer depends on.
         */
        fun newInstance(mediaId: String): AddToMyPlaylistFragment {
            val fragment = AddToMyPlaylistFragment()
            fragment.arguments = bundleOf(MEDIA_ID to mediaId)
            return fragment
        }
    }
}
