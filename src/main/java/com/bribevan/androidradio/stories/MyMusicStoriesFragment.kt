/*
 * Shows the user's recorded stories for one parent media id and turns list gestures, dialog
 * results and view-model events into UI changes. Adapter taps and swipes are forwarded to
 * MyMusicStoriesViewModel.handleAction, and the view model's streams drive the list, the empty
 * state, the progress bar, snackbars and story playback. Deleting a story, by swipe or by the
 * options dialog, also removes a My Music entry whose id is the story id prefixed with
 * "__SELFIE_ID__/". The parent media id must come from newInstance, because the view model is
 * built from it.
 */
package com.bribevan.androidradio.stories

import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.EventObserver
import com.bribevan.androidradio.common.adapters.ItemTouchHelperCallback
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentMyMusicStoriesBinding
import com.bribevan.androidradio.stories.ui.view.DownloadStory
import com.bribevan.androidradio.stories.ui.view.MyStoryOptions
import com.bribevan.androidradio.stories.ui.view.MyStoryOptionsDialogFragment
import com.bribevan.androidradio.stories.ui.view.RemoveStory
import com.bribevan.androidradio.stories.ui.view.ShareToInstagram
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.shareBackgroundAssetToInstagramStory
import com.bribevan.androidradio.util.visible
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.androidradio.common.hasWritePermissions
import com.bribevan.domain.Logger
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The layout id is passed to the Fragment constructor, so the view is inflated by the base class
 * and the binding delegate only binds to it.
 */
class MyMusicStoriesFragment : Fragment(R.layout.fragment_my_music_stories) {

    companion object {
        private const val TAG = "MyMusicStoriesFragment"
        /**
         * The key is prefixed with TAG, so it reads "MyMusicStoriesFragment.MEDIA_ID_ARG".
         */
        private const val MEDIA_ID_ARG = "$TAG.MEDIA_ID_ARG"
        /**
         * Creating the fragment any other way leaves the key missing, and the first read of
         * parentMediaId then throws.
         */
        fun newInstance(mediaId: String) = MyMusicStoriesFragment().apply {
            arguments = Bundle().apply {
                putString(MEDIA_ID_ARG, mediaId)
            }
        }
    }

    private val binding: FragmentMyMusicStoriesBinding by viewBinding(FragmentMyMusicStoriesBinding::bind)
    /**
     * The value is read lazily, so arguments are parsed on first use: by the log in onViewCreated
     * or by building the view model. If the key is absent, error() throws IllegalStateException.
     */
    private val parentMediaId: String by lazy {
        arguments?.getString(MEDIA_ID_ARG, null) ?: error("mediaId is required")
    }
    /**
     * The media id is passed as a Koin parameter, so the view model is built for this fragment's
     * parent id.
     */
    private val viewModel: MyMusicStoriesViewModel by viewModel { parametersOf(parentMediaId) }
    /**
     * This view model is scoped to the activity and shared with it; it is used here only to start
     * playing the selected stories.
     */
    private val mainActivityViewModel: MainViewModel by activityViewModel()
    private val myMusicManagerViewModel: MyMusicManagerViewModel by viewModel()
    /**
     * The adapter is lazy, so Glide.with(this) runs only after the fragment is attached. Every
     * action the adapter emits goes straight to the view model.
     */
    private val adapter by lazy {
        MyMusicStoriesAdapter(Glide.with(this)) {
            viewModel.handleAction(it)
        }
    }

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the fragment starts. A grant only shows a snackbar, so the user has to
     * choose Download again.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                showSnackbar(getString(R.string.story_permissions_granted))
            } else {
                showSnackbar(getString(R.string.story_permissions_denied))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("OnViewCreated: mediaId=$parentMediaId", TAG)
        binding.toolbar.materialToolbarTitle.apply {
            text = getString(R.string.my_music_stories)
            visible()
        }
        (requireActivity() as AppCompatActivity).apply {
            // The toolbar becomes the activity's action bar. Its built-in title is turned off
            // because the custom title view set above shows the text.
            setSupportActionBar(binding.toolbar.root)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
            }
        }
        binding.myStoriesRecyclerView.apply {
            visible()
            // The qualified this@ is needed because inside apply, adapter would mean the
            // RecyclerView's own property.
            adapter = this@MyMusicStoriesFragment.adapter
        }
        // Swiping a story deletes it and removes its selfie entry from My Music
        ItemTouchHelper(
            ItemTouchHelperCallback<RecyclerView.ViewHolder>(
                swipeDirs = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                onSwipe = { position, _ ->
                val mediaId =
                    "__SELFIE_ID__/${
                        (adapter.currentList[position] as Story.Dubsmash).id
                    }"
                viewModel.handleAction(
                    SwipeDeleteAction(
                        position
                    )
                )
                myMusicManagerViewModel.removeFromMyMusic(mediaId)
                showSnackbar(getString(R.string.story_deleted))
            },
            )
        ).attachToRecyclerView(binding.myStoriesRecyclerView)
        // The observers are set up after the adapter is attached, so the first mediaItems emission
        // fills a list that is already shown.
        setupObservers()
        setupFragmentListeners()
        setupEmptyState()
    }

    private fun setupFragmentListeners() {
        // The request key and the "MyStoryOptionsDialogFragment.RESULT" bundle key must match what
        // the dialog sends. A missing result is ignored.
        setFragmentResultListener("MyStoryOptionsDialogFragment.REQUEST") { _, bundle ->
            val result =
                bundle.getParcelableCompat("MyStoryOptionsDialogFragment.RESULT", MyStoryOptions::class.java)
                    ?: return@setFragmentResultListener
            when (result) {
                is DownloadStory -> {
                    // The download is started only when write permission is held. Otherwise the
                    // permission is requested and nothing is queued.
                    if (requireContext().hasWritePermissions()) {
                        viewModel.handleAction(DownloadStoryAction(result.video))
                    } else {
                        requestPermissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                is RemoveStory -> {
                    // Removal waits for confirmation. Cancel only dismisses the dialog, so nothing
                    // is deleted.
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.remove_story)
                        .setMessage(R.string.remove_story_desc)
                        .setPositiveButton(getString(R.string.remove)) { _, _ ->
                            viewModel.handleAction(DeleteStoryAction(result.story))
                            // This uses the same prefixed id as the swipe path, so both ways of
                            // deleting remove the same My Music entry.
                            myMusicManagerViewModel.removeFromMyMusic("__SELFIE_ID__/${result.story.id}")
                            showSnackbar(getString(R.string.story_deleted))
                        }
                        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                        .show()
                }
                is ShareToInstagram -> {
                    // The finished video comes back through downloadEvent, which shares it.
                    viewModel.handleAction(ShareToInstagramAction(result.video))
                }
            }
        }
    }

    /**
     * The snackbar is anchored to the coordinator layout. It has a white background with black
     * text, and any action text is red.
     */
    private fun showSnackbar(message: String) {
        Snackbar.make(
            binding.coordinatorLayout,
            message,
            Snackbar.LENGTH_LONG
        )
            .setBackgroundTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_100
                )
            )
            .setTextColor(Color.BLACK).setActionTextColor(Color.RED).show()
    }

    private fun setupEmptyState() {
        binding.myMusicEmptyState.apply {
            // The composition is disposed with the view tree's lifecycle, so it follows the
            // fragment's view rather than the fragment instance.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppEmptyState(
                    imageId = R.drawable.empty_playlist,
                    title = stringResource(id = R.string.empty_my_music_stories_title)
                )
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so observers are dropped when the view is destroyed
     * and added again when it is recreated.
     */
    private fun setupObservers() {
        viewModel.downloadEvent.asLiveData().observe(viewLifecycleOwner) {
            // The bar's visibility comes from the event itself: it is shown only while
            // DownloadingVideo is current and hidden for a created video or an error.
            binding.downloadingProgressBar.isVisible = when (it) {
                is MyMusicStoriesViewModel.DownloadEvent.CreatedVideo -> {
                    // The file is exposed through FileProvider under this authority, and
                    // getUriForFile throws if no declared provider covers the authority and path.
                    // The resulting content URI is shared as video/mp4.
                    requireActivity().shareBackgroundAssetToInstagramStory(
                        FileProvider.getUriForFile(
                            requireActivity(),
                            "com.bribevan.androidradio.fileprovider",
                            it.file
                        ),
                        "video/mp4"
                    )
                    false
                }
                MyMusicStoriesViewModel.DownloadEvent.ErrorCreatingVideo -> false
                MyMusicStoriesViewModel.DownloadEvent.DownloadingVideo -> true
            }
        }
        // Each list is submitted to the adapter. An empty list swaps the RecyclerView for the
        // Compose empty state, and a non-empty list swaps them back.
        viewModel.mediaItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            if (it.isEmpty()) {
                binding.myMusicEmptyState.visible()
                binding.myStoriesRecyclerView.gone()
            } else {
                binding.myMusicEmptyState.gone()
                binding.myStoriesRecyclerView.visible()
            }
        }
        viewModel.launchStoryPlayer.observe(viewLifecycleOwner, EventObserver {
            // If the activity has no media controller, the event is dropped and the story player
            // is not started.
            val controller =
                MediaControllerCompat.getMediaController(requireActivity()) ?: return@EventObserver
            // Audio that is playing or buffering is paused first, so it does not keep running
            // under the stories. Any other state, or a null playback state, is left alone.
            if (controller.playbackState?.state == PlaybackStateCompat.STATE_BUFFERING || controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                controller.transportControls.pause()
            }
            // The activity view model receives the whole story list and the index to start from.
            mainActivityViewModel.userSelectedStory(it.stories, it.startIndex)
        })
        viewModel.showMenu.observe(viewLifecycleOwner, EventObserver {
            // The dialog is shown on the activity's fragment manager, with a tag equal to the
            // request key without its ".REQUEST" suffix.
            MyStoryOptionsDialogFragment.newInstance(it)
                .show(requireActivity().supportFragmentManager, "MyStoryOptionsDialogFragment")
        })
        viewModel.fileDownloading.observe(viewLifecycleOwner, EventObserver {
            // SUCCESS and ERROR both hide the bar and DOWNLOADING shows it. A snackbar with the
            // status's own message follows every status.
            binding.downloadingProgressBar.isVisible = when (it) {
                StoryDownloadStatus.SUCCESS,
                StoryDownloadStatus.ERROR -> false
                StoryDownloadStatus.DOWNLOADING -> true
            }
            showSnackbar(requireContext().getString(it.messageResId))
        })
    }
}
