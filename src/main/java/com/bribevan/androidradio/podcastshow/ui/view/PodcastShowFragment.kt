/*
 * Hosts the podcast show screen as a Compose view and routes its side effects to navigation,
 * dialogs, playback and the paywall. Two ViewModels are resolved lazily on first access. The
 * screen's own ViewModel is scoped to this fragment and built from its arguments. A media browse
 * ViewModel lives in the host activity's store and starts playback. Results from the media options
 * dialog return through a fragment result listener and become screen intents or new screens.
 * Arguments must be set, as newInstance does, before the screen ViewModel is first read.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowIntent
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowSideEffect
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat

class PodcastShowFragment : Fragment() {

    /**
     * NONE mode does no locking, so this delegate relies on being read from a single thread. The
     * fragment arguments become the creation extras, so requireArguments throws if none were set.
     */
    private val viewModel: PodcastShowViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        PodcastShowViewModelProvider(
            fragment = this,
            ownerProvider = FragmentOwnerProvider(this),
            extras = { requireArguments() },
            parameters = null
        )
    )

    /**
     * This ViewModel is resolved against the activity's ViewModelStore, so it lasts as long as
     * that store rather than this fragment. Reading it before the fragment is attached throws.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ActivityMediaBrowseViewModelProvider(
            parameters = null,
            extras = null,
            fragment = this,
            ownerProvider = ActivityOwnerProvider(this)
        )
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return ComposeView(inflater.context).apply {
            // The view lifecycle owner is passed rather than the fragment, and its lifecycle ends
            // when this view is destroyed even if the fragment remains.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // Each callback handles one side effect from the route. Playing an episode
                        // goes to the activity-scoped browse ViewModel, the option and share menus
                        // open dialogs, and the paywall launches a separate activity.
                        PodcastShowRoute(
                            viewModel = viewModel,
                            onUpClicked = { parentFragmentManager.popBackStack() },
                            onPlayEpisode = { effect ->
                                mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.MediaClicked(effect.mediaId, false, effect.extras))
                            },
                            onShowMediaOptionsMenu = { effect ->
                                MediaOptionsDialogFragment.newInstance(effect.mediaOptions).show(
                                    parentFragmentManager,
                                    "MediaOptionsDialogFragment"
                                )
                            },
                            onShowShareMenu = ::showShareMenu,
                            onLaunchPaywall = { effect ->
                                PaywallActivity.launchPaywallActivity(requireContext(), effect.source)
                            },
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation; registering again replaces the earlier listener for
        // the same request key.
        setFragmentListeners()
    }

    private fun setFragmentListeners() {
        // A result bundle with no parcelable OptionResult under the result key is ignored.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            bundle.getParcelableCompat(
                "MediaOptionsDialogFragment.RESULT",
                MediaOptionsDialogFragment.OptionResult::class.java
            )?.let { onMediaOptionResult(it) }
        }
    }

    private fun onMediaOptionResult(result: MediaOptionsDialogFragment.OptionResult) {
        // Library, sync, pin and unpin choices become intents for the screen ViewModel, and
        // playlist and share choices open new screens here. The artist, show and remove choices do
        // nothing on this screen.
        when (result) {
            is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                viewModel.onIntent(PodcastShowIntent.UpdateMyMusic(result.mediaId, result.isAdded))
            }

            is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                val context = requireContext()
                context.startActivity(AddToMyPlaylistActivity.getIntent(context, result.mediaId))
            }

            is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> {
                // no-op
            }

            is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> {
                // no-op
            }

            is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist -> {
                // no-op
            }

            is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {

                result.run {
                    val shareLink = link
                    // The share sheet is shown on the activity's fragment manager, not the parent
                    // manager used for the options dialog.
                    ShareLinkDialogFragment.newInstance(
                        title,
                        shareLink,
                        getString(R.string.share_media),
                        iconUri,
                        ShareInstagramSticker(topColor, bottomColor, photoUri, title, subtitle),
                        subtitle,
                        tracking = tracking,
                    ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
                }
            }

            is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                viewModel.onIntent(PodcastShowIntent.SyncItem(result.mediaId, result.isSynced))
            }

            is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked -> {
                viewModel.onIntent(PodcastShowIntent.UnpinClicked(result.pinId))
            }
            is MediaOptionsDialogFragment.OptionResult.PinTrackClicked -> {
                viewModel.onIntent(PodcastShowIntent.PinItemClicked(result.mediaId, result.itemType))

            }
        }
    }

    /**
     * Builds the share sheet for the whole show. A missing artwork URI becomes Uri.EMPTY, and the
     * sticker subtitle is a fixed string resource rather than data from the effect.
     */
    private fun showShareMenu(effect: PodcastShowSideEffect.ShowShareMenu) {
        ShareLinkDialogFragment.newInstance(
            effect.title,
            effect.shareLink,
            getString(R.string.share_media),
            effect.thumbnail,
            ShareInstagramSticker(effect.bgColors.topColor, effect.bgColors.bottomColor, effect.artworkUri ?: Uri.EMPTY, effect.title, getString(R.string.podcast_show_on_bribevan))
        ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")

    }

    companion object {
        private const val TAG = "PodcastShowFragment"

        /**
         * Argument key under which newInstance stores the media id.
         */
        const val MEDIA_ID_KEY = "PodcastShowFragment.MEDIA_ID"

        /**
         * Puts the media id into the arguments, which the viewModel delegate turns into creation
         * extras on first access.
         */
        fun newInstance(mediaId: String): PodcastShowFragment {
            return PodcastShowFragment().apply {
                arguments = bundleOf(MEDIA_ID_KEY to mediaId)
            }
        }
    }
}
