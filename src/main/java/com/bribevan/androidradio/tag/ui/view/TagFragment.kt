/*
 * Shows a tag screen as Compose content inside a fragment, wiring the TagRoute callbacks to back
 * navigation, activity-scoped media browsing, a media options dialog and the paywall. The tag
 * string goes from newInstance into the arguments bundle and from there into the TagViewModel's
 * creation extras, so the fragment needs arguments before the view model is first read. The
 * options dialog reports the user's choice as a fragment result, which onViewCreated receives and
 * onMediaOptionResult dispatches by result type into view model intents, dialogs, activities or an
 * artist page.
 */
package com.bribevan.androidradio.tag.ui.view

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
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.util.podcastShowMediaId
import com.bribevan.androidradio.tag.viewmodel.TagIntent
import com.bribevan.androidradio.tag.viewmodel.TagViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TagFragment : Fragment() {

    companion object {
        /**
         * Puts the tag under TAG_KEY in the arguments, which the viewModel delegate later turns
         * into creation extras.
         */
        fun newInstance(tag: String): TagFragment {
            return TagFragment().apply {
                arguments = bundleOf(TAG_KEY to tag)
            }
        }

        const val TAG = "TagFragment"
        /**
         * Bundle key for the tag string; it is separate from TAG, so the two values must not be
         * swapped.
         */
        const val TAG_KEY = "TagFragment.TAG"
    }

    // The fragment arguments are passed to the view model as creation extras.
    private val viewModel: TagViewModel by viewModel(extrasProducer = {
        requireArguments().toCreationExtras(this)!!
    })

    /**
     * Scoped to the activity, so browse clicks and podcast show navigation go through the same
     * instance other screens of that activity use.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The content is bound to viewLifecycleOwner rather than the fragment, because the view
        // can be destroyed and rebuilt while the fragment stays on the back stack.
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // Up pops the parent back stack, item clicks are forwarded with their
                        // mediaId, browsable flag and extras, the options callback opens the
                        // dialog on parentFragmentManager, and the paywall gets the source that
                        // the callback passes in.
                        TagRoute(
                            viewModel = viewModel,
                            onUpClicked = { parentFragmentManager.popBackStack() },
                            onBrowseMediaItem = {
                                mediaBrowseViewModel.handleAction(
                                    MediaBrowseViewModel.Action.MediaClicked(
                                        mediaId = it.mediaId,
                                        browsable = it.browsable,
                                        extras = it.extras
                                    )
                                )
                            },
                            onShowMediaOptionsMenu = {
                                MediaOptionsDialogFragment.newInstance(it.mediaOptions).show(
                                    parentFragmentManager,
                                    "MediaOptionsDialogFragment"
                                )
                            },
                            onLaunchPaywall = {
                                PaywallActivity.launchPaywallActivity(requireContext(), it.source)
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
        // The options dialog is shown on parentFragmentManager, and this extension listens there
        // too, so its results reach this screen; a bundle without a parcelable OptionResult is
        // ignored.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val result =
                bundle.getParcelableCompat(
                    "MediaOptionsDialogFragment.RESULT",
                    MediaOptionsDialogFragment.OptionResult::class.java
                )
                    ?: return@setFragmentResultListener
            onMediaOptionResult(result)
        }
    }

    /**
     * Checks the result against each subtype in turn; a type not listed here, or
     * RemoveFromPlaylist, leads to no action.
     */
    private fun onMediaOptionResult(result: MediaOptionsDialogFragment.OptionResult) {
        if (result is MediaOptionsDialogFragment.OptionResult.ShareClicked) {
            val link = result.link
            val shareMediaText = getString(R.string.share_media)
            // The sticker carries the two colors, artwork, title and subtitle for an Instagram
            // share, and the link dialog receives it together with the plain link and text.
            val sticker = ShareInstagramSticker(
                topColor = result.topColor,
                bottomColor = result.bottomColor,
                artworkUri = result.photoUri,
                title = result.title,
                subtitle = result.subtitle
            )
            val shareLinkDialogFragment: ShareLinkDialogFragment =
                ShareLinkDialogFragment.newInstance(
                    result.title,
                    link,
                    shareMediaText,
                    result.iconUri,
                    sticker,
                    result.subtitle,
                    tracking = result.tracking
                )
            // Shown on the activity's fragment manager rather than on parentFragmentManager, which
            // the options dialog uses.
            shareLinkDialogFragment.show(
                requireActivity().supportFragmentManager,
                "ShareBottomSheetDialogFragment"
            )
        } else if (result is MediaOptionsDialogFragment.OptionResult.SyncClicked) {
            // Passes the item's current sync flag along with its mediaId, and the view model acts
            // on both.
            viewModel.onIntent(TagIntent.SyncItem(result.mediaId, result.isSynced))
        } else if (result is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked) {
            viewModel.onIntent(TagIntent.UpdateMyMusic(result.mediaId, result.isAdded))
        } else if (result is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked) {
            val context = requireContext()
            context.startActivity(
                AddToMyPlaylistActivity.getIntent(
                    context,
                    mediaId = result.mediaId
                )
            )
        } else if (result is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked) {
            // Marked browsable (true), so the podcast show opens through the same browse path as a
            // browsable list item.
            mediaBrowseViewModel.handleAction(
                MediaBrowseViewModel.Action.MediaClicked(
                    podcastShowMediaId(result.podcastPermLink),
                    true
                )
            )
        } else if (result is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) {
            // Null tags count as an empty list, so the checks below need no null handling.
            val artistTags = result.artistTags ?: emptyList()
            // With several tags the user picks one from a menu. With one tag, say ["x"], the page
            // for "x" opens. With none, firstOrNull gives null and the page opens for
            // result.artistName instead.
            if (artistTags.hasMultipleItems()) {
                GoToArtistMenuDialogFragment.newInstance(
                    result.songName,
                    result.artistName,
                    result.thumbnail,
                    artistTags.toTypedArray()
                ).show(childFragmentManager, "GoToArtistMenuDialogFragment")
            } else {
                // Safe cast: if the host is not MainLauncherActivity, nothing opens.
                val activity = requireActivity() as? MainLauncherActivity
                activity?.addFragmentToBackStack(
                    ArtistPageFragment.newInstance(
                        artistTags.firstOrNull() ?: result.artistName
                    )
                )
            }
        } else if (result is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist) {
            // Not handled on this screen.
        } else if (result is MediaOptionsDialogFragment.OptionResult.PinTrackClicked) {
            // Pinning needs both the mediaId and the itemType, while unpinning below identifies
            // the pin only by pinId.
            viewModel.onIntent(
                TagIntent.PinItemClicked(
                    result.mediaId,
                    result.itemType,
                )
            )
        } else if (result is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked) {
            viewModel.onIntent(
                TagIntent.UnpinClicked(
                    result.pinId
                )
            )
        }
    }
}
