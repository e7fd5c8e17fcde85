/*
 * Shows one artist's items of a single kind as a full-screen Compose list and turns the list's
 * side effects into Android navigation and dialogs. newInstance stores its arguments under keys
 * that ArtistMediaItemsViewModel defines. Sort choices and media option choices come back from
 * dialogs as fragment results, which the listeners set in onViewCreated forward as
 * ArtistMediaItemsIntent values. Media clicks and podcast-show navigation go to the
 * activity-scoped MediaBrowseViewModel rather than to this screen's own view model. The file also
 * maps downloadable MediaType values to PaywallSource values and rejects every other type.
 */
package com.bribevan.androidradio.artist.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsIntent
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsViewModel
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.media.util.podcastShowMediaId
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.domain.model.ArtistSearchSort
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.media.library.MediaType


/**
 * "See all" of one section of an artist page: the artist's songs, videos, podcasts, playlists or
 * albums in one list, sorted through [ArtistMediaItemsSortDialog].
 */
class ArtistMediaItemsFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes of this screen and is cleared
     * when the fragment is finally removed.
     */
    private val viewModel: ArtistMediaItemsViewModel by viewModel()
    /**
     * Scoped to the hosting activity, so this is the instance every fragment of that activity gets
     * when it asks for one.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(color = RJAppTheme.colorScheme.background, contentColor = RJAppTheme.colorScheme.onBackground) {
                        // Each callback receives one side effect from the route and does the
                        // Android part of it. The sort sheet and the media options sheet are both
                        // shown on parentFragmentManager, which is also the manager
                        // setFragmentResultListener registers on, so their results reach the
                        // listeners set in onViewCreated.
                        ArtistMediaItemsRoute(
                            viewModel = viewModel,
                            onUpClicked = { parentFragmentManager.popBackStack() },
                            onSortClicked = {
                                ArtistMediaItemsSortDialog.newInstance().show(parentFragmentManager, ArtistMediaItemsSortDialog.TAG)
                            },
                            onBrowseMediaItem = { effect ->
                                mediaBrowseViewModel.handleAction(
                                    MediaBrowseViewModel.Action.MediaClicked(effect.mediaId, effect.browsable, effect.extras),
                                )
                            },
                            onShowMediaOptionsMenu = { effect ->
                                MediaOptionsDialogFragment.newInstance(mediaOptions = effect.mediaOptions)
                                    .show(parentFragmentManager, "MediaOptionsDialogFragment")
                            },
                            onLaunchPaywall = { effect -> PaywallActivity.launchPaywallActivity(requireContext(), effect.source) },
                            modifier = Modifier.fillMaxSize().statusBarsPadding(),
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet puts an ArtistSearchSort under RESULT_KEY. The safe cast drops a missing or
        // differently typed value instead of throwing, so only a real sort reaches the view model.
        // The listener delivers only while this fragment is at least started.
        setFragmentResultListener(ArtistMediaItemsSortDialog.REQUEST_KEY) { _, bundle ->
            (bundle.getSerializable(ArtistMediaItemsSortDialog.RESULT_KEY) as? ArtistSearchSort)
                ?.let { viewModel.onIntent(ArtistMediaItemsIntent.SortSelected(it)) }
        }
        // These literal key strings have to match the ones MediaOptionsDialogFragment posts with,
        // and a bundle without a decodable OptionResult is ignored.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            bundle.getParcelableCompat("MediaOptionsDialogFragment.RESULT", MediaOptionsDialogFragment.OptionResult::class.java)
                ?.let(::onMediaOptionResult)
        }
    }

    /**
     * Sync, My Music, pin and unpin become view model intents. Share opens a share sheet on the
     * activity's fragment manager, add-to-playlist starts AddToMyPlaylistActivity, and a podcast
     * show opens through the shared browse view model with browsable set to true.
     */
    private fun onMediaOptionResult(result: MediaOptionsDialogFragment.OptionResult) {
        when (result) {
            is MediaOptionsDialogFragment.OptionResult.ShareClicked -> ShareLinkDialogFragment.newInstance(
                dialogTitle = result.title,
                shareBody = result.link,
                chooserTitle = getString(R.string.share_media),
                imageUri = result.iconUri,
                instagramSticker = ShareInstagramSticker(result.topColor, result.bottomColor, result.photoUri, result.title, result.subtitle),
                subtitle = result.subtitle,
                tracking = result.tracking,
            ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
            is MediaOptionsDialogFragment.OptionResult.SyncClicked ->
                viewModel.onIntent(ArtistMediaItemsIntent.SyncItem(result.mediaId, result.isSynced))
            is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked ->
                viewModel.onIntent(ArtistMediaItemsIntent.UpdateMyMusic(result.mediaId, result.isAdded))
            is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked ->
                requireContext().startActivity(AddToMyPlaylistActivity.getIntent(requireContext(), result.mediaId))
            is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked ->
                mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.MediaClicked(podcastShowMediaId(result.podcastPermLink), true))
            is MediaOptionsDialogFragment.OptionResult.PinTrackClicked ->
                viewModel.onIntent(ArtistMediaItemsIntent.PinItemClicked(result.mediaId, result.itemType))
            is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked ->
                viewModel.onIntent(ArtistMediaItemsIntent.UnpinClicked(result.pinId))
            // The list is already the artist's, and it holds no playlist to remove from.
            is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist,
            is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> Unit
        }
    }

    companion object {
        /**
         * type goes into the bundle as a Serializable enum through bundleOf, and all three keys
         * come from the view model's constants, so both sides use the same strings.
         */
        fun newInstance(artistName: String, type: ArtistItemsType, filterByMyMusicSetting: Boolean) =
            ArtistMediaItemsFragment().apply {
                arguments = bundleOf(
                    ArtistMediaItemsViewModel.ARTIST_NAME_KEY to artistName,
                    ArtistMediaItemsViewModel.TYPE_KEY to type,
                    ArtistMediaItemsViewModel.FILTER_BY_SETTING_KEY to filterByMyMusicSetting,
                )
            }
    }
}

/**
 * Several types share one source here: PODCAST_SHOW uses DownloadPodcast and PLAYLIST_VIDEO uses
 * DownloadVideo.
 */
fun MediaType.toPaywallSource(): PaywallSource =
    when (this) {
        MediaType.MP3 -> PaywallSource.DownloadSong
        MediaType.VIDEO -> PaywallSource.DownloadVideo
        MediaType.PODCAST -> PaywallSource.DownloadPodcast
        MediaType.PODCAST_SHOW -> PaywallSource.DownloadPodcast
        MediaType.ALBUM -> PaywallSource.DownloadAlbum
        MediaType.PLAYLIST_MP3 -> PaywallSource.DownloadPlaylist
        MediaType.PLAYLIST_VIDEO -> PaywallSource.DownloadVideo
        // Each of these types throws IllegalStateException from error(); for example,
        // MediaType.EVENT fails with "Cannot download media type EVENT". PODCAST_EPISODE throws
        // even though PODCAST maps, so callers must pass a downloadable type only.
        MediaType.UNKNOWN,
        MediaType.EVENT,
        MediaType.ARTIST,
        MediaType.PROFILE,
        MediaType.LYRICS,
        MediaType.STORY,
        MediaType.PODCAST_EPISODE,
            -> error("Cannot download media type $this")
    }
