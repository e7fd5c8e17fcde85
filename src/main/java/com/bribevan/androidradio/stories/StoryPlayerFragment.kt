/*
 * Plays a list of stories full screen as one ExoPlayer playlist and turns touches and view-model
 * events into playback and navigation. onViewCreated builds one media source per story, and the
 * stories list and mediaSourcePlaylist stay index-aligned so that a player window index names a
 * story. The player is attached in onStart, snapshotted and detached in onStop, and released in
 * onDestroy; ExoPlayerState carries window, position and play intent across that gap. Taps are
 * routed by screen region, flings change track or exit, and view-model events drive seeking,
 * detail updates, the share dialog and the host activity's result and finish.
 */
package com.bribevan.androidradio.stories

import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.material.shape.ShapeAppearanceModel
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.EventObserver
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentStoryPlayerBinding
import com.bribevan.androidradio.livetv.createDataSourceFactory
import com.bribevan.androidradio.livetv.getMediaSource
import com.bribevan.androidradio.media.util.ReelAboutThumbnailShape
import com.bribevan.androidradio.media.util.extractRealAboutType
import com.bribevan.androidradio.media.util.toShape
import com.bribevan.androidradio.share.toShareTrackingInfo
import com.bribevan.androidradio.util.ExoPlayerState
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.inViewBounds
import com.bribevan.androidradio.util.requireArgInt
import com.bribevan.androidradio.util.requireArrayList
import com.bribevan.androidradio.util.shareBackgroundAssetToInstagramStory
import com.bribevan.androidradio.util.visible
import com.bribevan.androidradio.util.visibleOrGone
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

private const val STORY_VIDEO_ROUNDED_CORNER_RADIUS = 36F
private const val SWIPE_THRESHOLD = 75
private const val SWIPE_VELOCITY_THRESHOLD = 75

class StoryPlayerFragment : Fragment(R.layout.fragment_story_player), Player.Listener {

    private val binding by viewBinding(FragmentStoryPlayerBinding::bind)

    /**
     * Read from the arguments written by newInstance. It is an ArrayList because onPlayerError
     * removes entries from it in step with mediaSourcePlaylist.
     */
    private val stories: ArrayList<Story> by requireArrayList(STORIES_PARAM)
    private val initialWindowIndex: Int by requireArgInt(START_INDEX_PARAM)

    /**
     * Entry i is the media source for stories[i], so the player's window index, this list and
     * stories must always be removed from together.
     */
    private val mediaSourcePlaylist = mutableListOf<MediaSource>()

    /**
     * Snapshot used to resume after onStop. A currentWindow of -1 is treated as having no saved
     * window, and initializePlayer then falls back to initialWindowIndex.
     */
    private var exoPlayerState: ExoPlayerState = ExoPlayerState()

    /**
     * While true, lifting a finger does not restart playback, so the video stays paused behind the
     * share dialog.
     */
    private var isShareDialogShowing = false

    /**
     * Created on first use, which is initializePlayer in onStart. It is released only in
     * onDestroy, so it outlives any single view.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(requireContext())
            .build()
    }

    private val detector: GestureDetector by lazy {
        GestureDetector(requireContext(), GestureListener())
    }

    private val viewModel: StoryPlayerViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataSourceFactory: DataSource.Factory = requireContext().createDataSourceFactory()

        // map is used only for its side effect. It appends one media source per story, in the same
        // order as stories.
        stories.map { stories ->
            mediaSourcePlaylist.add(dataSourceFactory.getMediaSource(stories.mediaUri))
        }

        // Resets the snapshot so the first initializePlayer starts playing at once, from
        // initialWindowIndex when currentWindow is -1.
        exoPlayerState = ExoPlayerState(playWhenReady = true)

        viewModel.setStories(stories, initialWindowIndex)

        // Clip the video to rounded corners
        binding.storyVideoPv.outlineProvider = object : ViewOutlineProvider() {
            // The radius is 16dp converted to pixels, so a density of 2.0 gives a 32px corner.
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    16f * view.resources.displayMetrics.density
                )
            }
        }
        // The outline provider only describes the shape. Without this flag the video would still
        // draw square corners.
        binding.storyVideoPv.clipToOutline = true

        // The gesture detector sees each event first. An unconsumed ACTION_UP resumes playback,
        // which ends the hold-to-pause started in onDown's else branch, but not while the share
        // dialog is open.
        view.setOnTouchListener { view, event ->
            if (detector.onTouchEvent(event)) {
                true
            } else if (event.action == MotionEvent.ACTION_UP) {
                if (!isShareDialogShowing) {
                    exoPlayer.playWhenReady = true
                }
                true
            } else {
                view.performClick()
            }
        }

        startObserving()
        setFragmentListener()
    }

    /**
     * Receives the outcome of the share menu dialog. A bundle without a parsable result is
     * ignored, so the flag and pause stay as they were.
     */
    private fun setFragmentListener() {
        setFragmentResultListener(
            "StoryShareMenuDialogFragment.REQUEST"
        ) { _, bundle ->
            val result = bundle.getParcelableCompat(
                "StoryShareMenuDialogFragment.RESULT",
                StoryShareMenuAction::class.java
            ) ?: return@setFragmentResultListener

            when (result) {
                is ShareInstagram -> viewModel.shareVideoToInstagram(result.videoUri)
                // Closing the dialog without a choice undoes the pause and flag set when the
                // dialog was shown.
                Dismissed -> {
                    isShareDialogShowing = false
                    exoPlayer.playWhenReady = true
                }
            }
        }
    }

    private fun startObserving() {
        // Drives the Instagram share flow. The indicator shows while downloading, and both
        // outcomes hide it, clear the dialog flag and resume playback.
        viewModel.downloadEvent.asLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is StoryPlayerViewModel.DownloadEvent.CreatedVideo -> {
                    binding.loadingIndicator.gone()
                    isShareDialogShowing = false
                    exoPlayer.playWhenReady = true
                    // The file is turned into a content URI with FileProvider. The authority
                    // string must match a provider declared for the app, or getUriForFile throws.
                    requireActivity().shareBackgroundAssetToInstagramStory(
                        FileProvider.getUriForFile(
                            requireActivity(),
                            "com.bribevan.androidradio.fileprovider",
                            it.file
                        ),
                        "video/mp4"
                    )
                }
                StoryPlayerViewModel.DownloadEvent.ErrorCreatingVideo -> {
                    binding.loadingIndicator.gone()
                    isShareDialogShowing = false
                    exoPlayer.playWhenReady = true

                    Toast.makeText(
                        requireContext(),
                        "Something went wrong. Please try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
                StoryPlayerViewModel.DownloadEvent.DownloadingVideo -> {
                    binding.loadingIndicator.visible()
                }
            }
        }

        // Runs in the fragment's lifecycleScope, so the controller is set up again each time the
        // fragment reaches STARTED, and the block is cancelled when it drops below STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.playerController.setupWithViewModel(viewModel, exoPlayer)
            }
        }

        viewModel.exitStoryPlayer.observe(viewLifecycleOwner, EventObserver {
            exitStoryPlayer()
        })

        // The view model sends a window index, and playback starts at that story's beginning. The
        // resulting seek discontinuity then reports the index back through
        // onPositionDiscontinuity.
        viewModel.onSeekToTrack.observe(viewLifecycleOwner, EventObserver {
            exoPlayer.seekTo(it, 0L)
        })

        viewModel.getCurrentStoryDetails().observe(viewLifecycleOwner, EventObserver { currentStory ->
            updateStoryDetails(currentStory)
        })

        viewModel.getOnShareStoryClicked().observe(viewLifecycleOwner, EventObserver {
            // Stories without a share link open no dialog. Otherwise playback is paused and the
            // flag is set before the dialog shows, so a finger lift cannot resume it.
            it.shareLink?.let { shareLink ->
                exoPlayer.playWhenReady = false
                isShareDialogShowing = true

                // The user fields exist only on Dubsmash stories and are passed as null for reels.
                StoryShareDialogFragment.newInstance(
                    shareMessage = shareLink,
                    userThumbnailUri = (it as? Story.Dubsmash)?.userThumbnailUri,
                    userName = (it as? Story.Dubsmash)?.displayName,
                    coverPhotoUri = it.mediaUri,
                    trackingInfo = it.toShareTrackingInfo()
                )
                    .show(requireActivity().supportFragmentManager, "StoryShareMenuDialogFragment")
            }
        })

        viewModel.getOnItemClicked().observe(viewLifecycleOwner, EventObserver { aboutMediaItem ->
            requireActivity().apply {
                // Hands the chosen media item back to the caller with result code 100 before the
                // activity finishes.
                setResult(
                    100,
                    Intent().apply {
                        putExtra(
                            "com.bribevan.androidradio.ATTR_MEDIA_ITEM",
                            aboutMediaItem
                        )
                    }
                )
            }
            exitStoryPlayer()
        })

        // Like the item click, but returns the user name under GO_TO_USER_PROFILE_RESULT_CODE.
        viewModel.getOnUserProfileClicked().observe(viewLifecycleOwner, EventObserver {
            requireActivity().apply {
                setResult(
                    GO_TO_USER_PROFILE_RESULT_CODE,
                    Intent().apply { putExtra("com.bribevan.androidradio.ATTR_USER_NAME", it) }
                )
            }
            exitStoryPlayer()
        })
    }

    /**
     * Paired with onStop: every start re-attaches the player, listener and playlist that onStop
     * detached.
     */
    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    /**
     * Tied to the fragment, not its view, because the lazy player is created once per fragment
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun onStop() {
        super.onStop()
        pauseAndDetachPlayer()
    }

    /**
     * With repeat mode off, STATE_ENDED means the last story has finished, so the whole player
     * closes.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (Player.STATE_ENDED == playbackState) {
            exitStoryPlayer()
        }
    }

    /**
     * With one story there is nothing to skip to, so the user sees a toast and the player closes.
     */
    override fun onPlayerError(error: PlaybackException) {
        if (stories.size == 1) {
            Toast.makeText(requireContext(), R.string.error_message_playing_reel, Toast.LENGTH_SHORT)
                .show()
            exitStoryPlayer()
            return
        }
        // Picks the index the playlist resumes at after the failing story is removed. With 5
        // stories and window 2 failing, 4 > 2 keeps index 2, which now holds the story that was
        // third before. If the last window 4 fails, the index wraps to 0.
        val currentIndex =
            if (stories.lastIndex > exoPlayerState.currentWindow && exoPlayerState.currentWindow != -1) {
                exoPlayerState.currentWindow
            } else {
                0
            }

        // Removes the failing entry from both lists so they stay index-aligned.
        mediaSourcePlaylist.removeAt(exoPlayerState.currentWindow)
        stories.removeAt(exoPlayerState.currentWindow)

        viewModel.setStories(stories, currentIndex)
        // The player gets the shortened list, then is prepared and seeked to the chosen story and
        // started again.
        exoPlayer.setMediaSources(mediaSourcePlaylist)

        exoPlayer.prepare()
        exoPlayer.seekTo(currentIndex, 0)
        exoPlayer.playWhenReady = true
        super.onPlayerError(error)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Only automatic moves to the next item and seeks change the story. Any other
        // discontinuity reason is ignored.
        if (reason != Player.DISCONTINUITY_REASON_AUTO_TRANSITION &&
            reason != Player.DISCONTINUITY_REASON_SEEK
        ) return

        val newWindowIndex = exoPlayer.currentMediaItemIndex

        // Prevents repeat updates when the window did not change, for example after a seek within
        // the same story.
        if (exoPlayerState.currentWindow != newWindowIndex) {
            exoPlayerState = exoPlayerState.copy(currentWindow = newWindowIndex)

            viewModel.updateCurrentIndex(newWindowIndex)
            viewModel.sendUserPlayerEvent()
            viewModel.refreshStoryDetails(newWindowIndex)
        }
    }

    private fun exitStoryPlayer() {
        requireActivity().finish()
    }

    /**
     * Captures the state before pausing, so the saved playWhenReady holds the user's intent and
     * not the forced false. Detaching the views and listener stops callbacks while stopped.
     */
    private fun pauseAndDetachPlayer() {
        exoPlayerState = ExoPlayerState(
            playWhenReady = exoPlayer.playWhenReady,
            currentWindow = exoPlayer.currentMediaItemIndex,
            playbackPosition = exoPlayer.currentPosition
        )
        exoPlayer.playWhenReady = false
        binding.playerController.setPlayer(null)
        binding.storyVideoPv.setPlayer(null)
        exoPlayer.removeListener(this)
    }

    /**
     * The listener is added here and removed in pauseAndDetachPlayer, so each start/stop pair
     * keeps exactly one registration.
     */
    private fun initializePlayer() {
        exoPlayer.addListener(this)
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        binding.playerController.setPlayer(exoPlayer)
        binding.storyVideoPv.setPlayer(exoPlayer)

        exoPlayer.setMediaSources(mediaSourcePlaylist)
        exoPlayer.prepare()
        // After a stop at window 3 and 12000 ms, playback resumes at window 3 and 12000 ms. A
        // saved window of -1 uses the start index from the arguments.
        val startIndex = if (exoPlayerState.currentWindow != -1) {
            exoPlayerState.currentWindow
        } else {
            initialWindowIndex
        }
        exoPlayer.seekTo(startIndex, exoPlayerState.playbackPosition)
        exoPlayer.playWhenReady = exoPlayerState.playWhenReady
    }

    /**
     * Subtype-specific text is set first, then the fields every story shares: icon shape, like
     * state, like count and share icon visibility.
     */
    private fun updateStoryDetails(story: Story) {
        when (story) {
            is Story.Dubsmash -> updateDubshmashInfo(story)
            is Story.Reel -> updateReelsInfo(story)
        }
        updateItemIconShape(story.about)
        binding.storyLikesIv.isSelected = story.liked
        binding.storyLikesCountTv.text = story.likesPretty
        binding.shareIv.visibleOrGone(story.shareLink != null)
    }

    private fun updateItemIconShape(about: MediaBrowserCompat.MediaItem?) {
        // A null about item still reaches toShape, so a story without one still gets one of the
        // two shapes.
        val shapeAppearanceModel = when (about?.extractRealAboutType().toShape()) {
            ReelAboutThumbnailShape.CIRCLE -> ShapeAppearanceModel.builder(
                requireContext(),
                R.style.ShapeAppearance_App_Circle,
                0
            ).build()
            ReelAboutThumbnailShape.ROUNDED_CORNER -> ShapeAppearanceModel.builder(
                requireContext(),
                R.style.ShapeAppearance_App_RoundedRectangle,
                0
            ).build()
        }
        binding.itemIcon.shapeAppearanceModel = shapeAppearanceModel
    }

    /**
     * The display name is always shown, and the icon is hidden for these stories. The thumbnail is
     * loaded only when a URI is present.
     */
    private fun updateDubshmashInfo(dubsmash: Story.Dubsmash) {
        binding.displayNameTv.apply {
            visibility = View.VISIBLE
            text = dubsmash.displayName
        }
        if (dubsmash.userThumbnailUri != null) Glide.with(this).load(dubsmash.userThumbnailUri)
            .into(
                binding.userThumbnailIv
            )
        binding.storyTitle.text = dubsmash.about?.description?.title
        binding.storySubtitle.text = dubsmash.about?.description?.subtitle

        binding.itemIcon.visibility = View.GONE
    }

    /**
     * With an about item, the reel title goes to the display name and the about item fills the
     * title block. Without one, the icon and display name are hidden and the reel's own title and
     * subtitle are used.
     */
    private fun updateReelsInfo(reel: Story.Reel) {
        reel.about?.let { about ->
            binding.displayNameTv.apply {
                visibility = View.VISIBLE
                text = reel.title
            }
            binding.storyTitle.text = about.description.title

            // When there is a subtitle, the title's bottom is anchored to the subtitle. Otherwise
            // it is anchored to the parent, so the layout keeps no gap for the hidden subtitle.
            if (!about.description.subtitle.isNullOrEmpty()) {
                (binding.storyTitle.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    binding.storySubtitle.id
                binding.storySubtitle.visibility = View.VISIBLE
                binding.storySubtitle.text = about.description.subtitle
            } else {
                (binding.storyTitle.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.PARENT_ID
                binding.storySubtitle.visibility = View.GONE
            }

            if (about.description.iconUri != null) {
                binding.itemIcon.visibility = View.VISIBLE
                Glide.with(binding.itemIcon).load(about.description.iconUri)
                    .into(binding.itemIcon)
            } else {
                binding.itemIcon.visibility = View.GONE
            }
        } ?: run {
            binding.itemIcon.visibility = View.GONE
            binding.displayNameTv.visibility = View.GONE
            binding.storyTitle.text = reel.title
            binding.storySubtitle.text = reel.subtitle
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Screen-space hit tests run in this order, and the first match wins, which settles any
         * overlap between controls. The previous and next zones return false, so the touch
         * listener falls through to performClick for that down event.
         */
        override fun onDown(event: MotionEvent): Boolean {
            when {
                binding.storyPlayerCloseIv.inViewBounds(
                    event.rawX.toInt(),
                    event.rawY.toInt()
                ) -> {
                    exitStoryPlayer()
                    return true
                }
                binding.followButton.inViewBounds(
                    event.rawX.toInt(),
                    event.rawY.toInt()
                ) -> {
                    viewModel.followArtist()
                    return true
                }
                binding.playButton.inViewBounds(event.rawX.toInt(), event.rawY.toInt()) -> {
                    viewModel.addOrPlayAbout()
                    return true
                }
                binding.storyMetaData.inViewBounds(event.rawX.toInt(), event.rawY.toInt()) -> {
                    viewModel.onAboutItemClicked()
                    return true
                }
                binding.itemIcon.inViewBounds(event.rawX.toInt(), event.rawY.toInt()) -> {
                    viewModel.onAboutItemClicked()
                    return true
                }
                binding.userThumbnailIv.inViewBounds(event.rawX.toInt(), event.rawY.toInt()) -> {
                    viewModel.profileClicked()
                    return true
                }
                binding.storyLikesIv.inViewBounds(event.rawX.toInt(), event.rawY.toInt()) -> {
                    viewModel.voteClicked()
                    return true
                }
                binding.shareIv.inViewBounds(event.rawX.toInt(), event.rawY.toInt()) -> {
                    viewModel.shareClicked()
                    return true
                }
                // Zones use view-relative x against the boundary views. They cover only the area
                // above the display name or button group, so taps on the lower controls are not
                // taken as track changes.
                event.x < binding.prevClickBoundary.x &&
                    event.y < binding.displayNameTv.y -> {
                    viewModel.goToPreviousTrack()
                    return false
                }
                event.x > binding.nextClickBoundary.x &&
                    event.y < binding.buttonGroup.y -> {
                    viewModel.goToNextTrack()
                    return false
                }
                else -> {
                    exoPlayer.playWhenReady = false
                    return true
                }
            }
        }

        /**
         * Horizontal is checked first, so a diagonal fling that passes both thresholds changes
         * track. For example, diffX -120 with velocityX -900 goes to the next track, while a
         * rightward fling goes to the previous one. Only a downward vertical fling exits.
         */
        override fun onFling(
            event1: MotionEvent?,
            event2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (event1 == null) return false

            val diffX = event2.x - event1.x
            val diffY = event2.y - event1.y

            if (abs(diffX) > 75F && abs(velocityX) > 75F) {
                if (diffX > 0F) {
                    viewModel.goToPreviousTrack()
                } else {
                    viewModel.goToNextTrack()
                }
                // Resumes playback in case onDown's else branch paused it at the start of the
                // fling.
                exoPlayer.playWhenReady = true
                return true
            }

            if (abs(diffY) > 75F && abs(velocityY) > 75F && diffY > 0F) {
                exitStoryPlayer()
                return true
            }
            return false
        }
    }

    companion object {
        private const val TAG = "StoryPlayerFragment"
        private const val STORIES_PARAM = "StoryPlayerFragment.STORIES_PARAM"
        private const val START_INDEX_PARAM = "StoryPlayerFragment.START_INDEX_PARAM"

        const val GO_TO_USER_PROFILE_RESULT_CODE = 8264

        /**
         * Stories are copied into an ArrayList because the bundle stores Parcelable lists in that
         * form. The stories delegate reads them back under the same key.
         */
        fun newInstance(stories: List<Story>, startIndex: Int) =
            StoryPlayerFragment().apply {
                arguments = Bundle().apply {
                    putInt(START_INDEX_PARAM, startIndex)
                    putParcelableArrayList(STORIES_PARAM, ArrayList(stories))
                }
            }
    }
}
