/*
 * Plays a recorded dubsmash video on a loop and hands the user's record-again, save and close
 * choices to the activity-scoped view model, passing along the video and thumbnail URIs from the
 * fragment arguments. The player is built in onStart and released in onStop. Before each release,
 * the play flag, item index and position are saved in exoPlayerState, so the next start resumes
 * from that point. The arguments and media source are read lazily on first use.
 */
package com.bribevan.androidradio.dubsmash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentDubsmashPlayerBinding
import com.bribevan.androidradio.livetv.createDataSourceFactory
import com.bribevan.androidradio.livetv.getMediaSource
import com.bribevan.androidradio.util.ExoPlayerState
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.visible
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat

class DubsmashPlayerFragment : Fragment(R.layout.fragment_dubsmash_player) {
    companion object {
        private const val TAG = "DubsmashPlayerFragment"
        private const val DUBSMASH_RESULT_PARAM = "${TAG}.DUBSMASH_RESULT_PARAM"

        /**
         * Use this factory to create the fragment, because dubsmashResult requires the parcelable
         * stored under this key.
         */
        fun newInstance(result: DubsmashResult) =
            DubsmashPlayerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DUBSMASH_RESULT_PARAM, result)
                }
            }
    }
    private val binding by viewBinding(FragmentDubsmashPlayerBinding::bind)
    private val viewModel: DubsmashActivityViewModel by activityViewModels()
    /**
     * Built once per fragment instance and reused across every stop/start cycle. It needs a
     * context, and its first access happens in initialize during onStart.
     */
    private val mediaSource: MediaSource by lazy {
        getMediaSource(createDataSourceFactory(requireContext()), dubsmashResult.videoUri)
    }
    /**
     * Throws IllegalArgumentException when the fragment was created without the argument that
     * newInstance sets.
     */
    private val dubsmashResult: DubsmashResult by lazy {
        requireNotNull(arguments?.getParcelableCompat(DUBSMASH_RESULT_PARAM, DubsmashResult::class.java)) {
            "missing arg with key: $DUBSMASH_RESULT_PARAM"
        }
    }
    /**
     * Assigned in initialize, so any access before the first onStart throws. After onStop it
     * refers to a released player until onStart replaces it.
     */
    private lateinit var exoPlayer: ExoPlayer
    /**
     * Kept only in this field, not in saved instance state, so it survives stop/start but a
     * recreated fragment starts from these defaults.
     */
    private var exoPlayerState = ExoPlayerState(true, 0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recordAgainButton.setOnClickListener {
            viewModel.onRecordAgain(dubsmashResult.videoUri, dubsmashResult.thumbnailUri)
        }
        // Hides every action and shows progress, then pauses playback before handing off to the
        // view model. Nothing in this fragment brings the buttons back.
        binding.saveStoryButton.setOnClickListener {
            binding.saveStoryButton.gone()
            binding.recordAgainButton.gone()
            binding.dubsmashPlayerClose.gone()
            binding.uploadProgressBar.visible()
            exoPlayer.playWhenReady = false
            viewModel.onSaveStory(
                dubsmashResult.videoUri,
                dubsmashResult.thumbnailUri
            )
        }
        binding.dubsmashPlayerClose.setOnClickListener {
            viewModel.onCloseClicked(dubsmashResult.videoUri, dubsmashResult.thumbnailUri)
        }
    }

    override fun onStart() {
        super.onStart()
        initialize()
    }

    override fun onStop() {
        super.onStop()
        release()
    }

    private fun initialize() {
        exoPlayer = ExoPlayer.Builder(requireContext()).build()
        binding.dubsmashVideoPlayerView.player = exoPlayer
        exoPlayer.apply {
            repeatMode = Player.REPEAT_MODE_ALL
            setMediaSource(mediaSource)
            prepare()
            // Restores the snapshot taken in release. On the first start, the snapshot comes from
            // the field's initial value.
            seekTo(exoPlayerState.currentWindow, exoPlayerState.playbackPosition)
            playWhenReady = exoPlayerState.playWhenReady
        }
    }

    private fun release() {
        // Values are read from the live player, so the snapshot must come before
        // exoPlayer.release().
        exoPlayerState = ExoPlayerState(
            playWhenReady = exoPlayer.playWhenReady,
            currentWindow = exoPlayer.currentMediaItemIndex,
            playbackPosition = exoPlayer.currentPosition
        )
        // Detaches the view before releasing so the view does not keep a released player.
        binding.dubsmashVideoPlayerView.player = null
        exoPlayer.release()
    }
}
