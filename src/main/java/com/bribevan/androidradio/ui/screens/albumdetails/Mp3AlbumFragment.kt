/*
 * Shows an album's details as a Compose screen and turns the screen's callbacks into navigation,
 * playback requests and dialogs. Play and paywall clicks become MediaBrowserCompat items handed to
 * the host activity through FragmentDataHelper. Per-track option choices arrive back as fragment
 * results and are routed to the music library, sync or album view models, or to share and artist
 * screens. The fragment is meant to be built through newInstance, because the media id and the
 * downloaded-only flag are read from its arguments and also passed into the album view model.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.share.shareTrackingInfoFor
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.util.requireArgBoolean
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Holds no mutable state of its own; all screen state lives in AlbumDetailsViewModel, and the
 * other two view models only receive add, remove and download commands from the options results.
 */
class Mp3AlbumFragment : Fragment() {
    /**
     * Read lazily from the arguments bundle under MEDIA_ID, which newInstance fills, so it is
     * valid only once arguments are set.
     */
    private val mediaId by requireArgString(MEDIA_ID)

    private val canOnlyPlayDownloadedTracks by requireArgBoolean(CAN_ONLY_PLAY_DOWNLOADED_TRACKS)

    private val syncManagerViewModel: SyncManagerViewModel by viewModel()

    private val myMusicLibraryViewModel: MyMusicManagerViewModel by viewModel()

    /**
     * The Koin parameters are positional: mediaId first, then the downloaded-only flag. Because
     * the lambda runs on first access, both arguments must already be in the bundle by then.
     */
    private val viewModel: AlbumDetailsViewModel by viewModel { parametersOf(mediaId, canOnlyPlayDownloadedTracks) }

    private val pref: GlobalPreferencesRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(inflater.context).also { view ->
            view.setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // The paywall and play callbacks build a MediaItem in the same way but
                        // differ in kind. Paywall uses FLAG_BROWSABLE with the fixed
                        // "__SUBSCRIPTION__" id and the paywall source id in its extras. Play uses
                        // FLAG_PLAYABLE with the given media id. If the view's context is not a
                        // FragmentDataHelper, return@AlbumDetailsScreen ends the lambda and the
                        // click does nothing. Back click pops the activity's manager, while
                        // onNavigateBack pops this fragment's parent manager.
                        AlbumDetailsScreen(
                            onPaywallClick = { source: PaywallSource ->
                                val extras = bundleOf("com.bribevan.androidradio.ATTR_PAYWALL_SOURCE" to source.id)
                                val mediaDescription =
                                    MediaDescriptionCompat.Builder()
                                        .setMediaId("__SUBSCRIPTION__")
                                        .setExtras(extras)
                                        .build()
                                val mediaItem =
                                    MediaBrowserCompat.MediaItem(
                                        mediaDescription,
                                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                                    )
                                val fragmentDataHelper = view.context as? FragmentDataHelper ?: return@AlbumDetailsScreen
                                fragmentDataHelper.onMediaItemSelected(mediaItem)
                            },
                            onPremiumContentClick = { title, subtitle, body ->
                                PremiumContentSheetFragment.show(parentFragmentManager, title, subtitle, body)
                            },
                            mediaId = mediaId,
                            canOnlyPlayDownloadedTracks = canOnlyPlayDownloadedTracks,
                            onBackClick = {
                                requireActivity().supportFragmentManager.popBackStack()
                            },
                            onNavigateBack = {
                                parentFragmentManager.popBackStack()
                            },
                            viewModel = viewModel,
                            onAddToPlaylist = { albumId ->
                                AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(requireContext(), albumId)
                            },
                            onMediaOptionsClick = { mediaItem: MediaItemUI ->
                                val fm = (requireActivity() as AppCompatActivity).supportFragmentManager
                                MediaOptionsDialogFragment.showMediaOptionsSheet(fm, mediaItem)
                            },
                            onShareClick = { shareState ->
                                showShareAlbumBottomSheet(shareState)
                            },
                            onPlayClick = { playbackMediaId, shuffleEnabled, trigger: PlaybackTrigger ->
                                val cmd =
                                    Bundle().apply {
                                        // The trigger is sent as its enum name string, so the
                                        // reader must map it back by name.
                                        putString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER", trigger.name)
                                        // The shuffle key is written only when shuffle is on; a
                                        // false value is never stored, so a missing key is the
                                        // sole sign of no shuffle.
                                        if (shuffleEnabled) {
                                            putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
                                        }
                                    }
                                val mediaDescription =
                                    MediaDescriptionCompat
                                        .Builder()
                                        .setMediaId(playbackMediaId)
                                        .setExtras(cmd)
                                        .build()
                                val mediaItem =
                                    MediaBrowserCompat.MediaItem(
                                        mediaDescription,
                                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                    )
                                val fragmentDataHelper = view.context as? FragmentDataHelper ?: return@AlbumDetailsScreen
                                fragmentDataHelper.onMediaItemSelected(mediaItem)
                            },
                        )
                    }
                }
            }
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Listeners are registered per view creation; a new registration under the same request
        // key replaces the earlier one instead of stacking.
        super.onViewCreated(view, savedInstanceState)
        setFragmentListeners()
    }

    /**
     * Builds the album's share sheet from the ShareAlbumState the screen passes in, with an
     * Instagram sticker description made from the same colours, photo and texts.
     */
    private fun showShareAlbumBottomSheet(shareState: ShareAlbumState) {
        val url = shareState.shareLink
        val title = getString(R.string.share_media)
        // The icon is preferred over the photo as the local image; if both are null the dialog
        // gets null.
        val localImage = shareState.iconUri ?: shareState.photoUri
        val iSStickerInfo =
            ShareInstagramSticker(
                shareState.topColor,
                shareState.bottomColor,
                shareState.photoUri,
                shareState.title,
                shareState.subtitle,
            )

        // albumId is read from the view model's current state at click time, so a share before the
        // album has loaded uses whatever value the initial state holds.
        val tracking = shareTrackingInfoFor(MediaType.ALBUM, mediaId, viewModel.state.value.albumId)
        val shareLinkDialogFragment =
            ShareLinkDialogFragment.newInstance(
                shareState.title,
                url,
                title,
                localImage,
                iSStickerInfo,
                shareState.subtitle,
                tracking = tracking,
            )

        // Shown on the activity's manager under the same tag that the options-result share path
        // uses.
        shareLinkDialogFragment.show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
    }

    private fun setFragmentListeners() {
        // Receives the option picked in MediaOptionsDialogFragment. A bundle without a parcelable
        // OptionResult under the result key is ignored.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val compat = bundle.getParcelableCompat("MediaOptionsDialogFragment.RESULT", OptionResult::class.java) ?: return@setFragmentResultListener

            // Each OptionResult case is handled. GoToPodcastShowClicked and RemoveFromPlaylist
            // deliberately do nothing on an album page.
            when (compat) {
                is OptionResult.AddToPlaylistClicked ->
                    AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(
                        requireContext(),
                        compat.mediaId,
                    )
                is OptionResult.AddToMyMusicClicked -> {
                    // isAdded carries the item's current state, so the click toggles it: already
                    // added means remove, otherwise add.
                    if (compat.isAdded) {
                        myMusicLibraryViewModel.removeFromMyMusic(compat.mediaId)
                    } else {
                        myMusicLibraryViewModel.add(compat.mediaId)
                    }
                }
                is OptionResult.SyncClicked -> {
                    // Both preferences must be true before any sync action. Otherwise the paywall
                    // opens with DownloadSong as its source, and that happens even when the item
                    // is already synced and the user asked to remove it.
                    if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                        // isSynced works like isAdded: a synced item is removed, an unsynced one
                        // is downloaded.
                        if (compat.isSynced) {
                            syncManagerViewModel.remove(compat.mediaId)
                        } else {
                            syncManagerViewModel.download(compat.mediaId)
                        }
                    } else {
                        PaywallActivity.launchPaywallActivity(requireContext(), PaywallSource.DownloadSong)
                    }
                }
                is OptionResult.ShareClicked -> {
                    // Unlike the album share, this path takes the link, icon and tracking info
                    // ready-made from the option result instead of deriving them here.
                    val title = getString(R.string.share_media)
                    val iSStickerInfo =
                        ShareInstagramSticker(
                            compat.topColor,
                            compat.bottomColor,
                            compat.photoUri,
                            compat.title,
                            compat.subtitle,
                        )
                    val shareLinkDialogFragment =
                        ShareLinkDialogFragment.newInstance(
                            compat.title,
                            compat.link,
                            title,
                            compat.iconUri,
                            iSStickerInfo,
                            compat.subtitle,
                            tracking = compat.tracking,
                        )
                    shareLinkDialogFragment.show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
                }
                is OptionResult.GoToArtistClicked -> {
                    // With several artist tags the user picks one in a menu dialog hosted by the
                    // child fragment manager; otherwise the page opens directly.
                    if (compat.artistTags.hasMultipleItems()) {
                        GoToArtistMenuDialogFragment
                            .newInstance(
                                title = compat.songName,
                                subtitle = compat.artistName,
                                thumbnail = compat.thumbnail,
                                artistTags = compat.artistTags!!.toTypedArray(),
                            ).show(childFragmentManager, "GoToArtistMenuDialogFragment")
                    } else {
                        // Uses the first tag if there is one, else the artist name. For example,
                        // tags ["a1"] open "a1", while a null tag list opens artistName.
                        val artistId = compat.artistTags?.firstOrNull() ?: compat.artistName
                        navigateToArtistPage(artistId)
                    }
                }
                is OptionResult.GoToPodcastShowClicked -> {
                    // No Op
                }
                is OptionResult.PinTrackClicked -> {
                    // Pinning is keyed by the track's media id, while unpinning below uses the
                    // separate pinId from the result.
                    viewModel.pinTrackClicked(compat.mediaId)
                }
                is OptionResult.RemoveFromPlaylist -> {
                    // No Op
                }
                is OptionResult.UnpinTrackClicked -> {
                    viewModel.unpinTrackClicked(compat.pinId)
                }
            }
        }
    }

    /**
     * The parameter receives either an artist tag or a name, as passed from the GoToArtist branch.
     */
    private fun navigateToArtistPage(artistName: String) {
        // Artist navigation exists only inside MainLauncherActivity; in any other host the call
        // returns and nothing happens.
        val mainActivity = requireActivity() as? MainLauncherActivity ?: return
        val artistPageFragment = ArtistPageFragment.newInstance(artistName)
        mainActivity.addFragmentToBackStack(artistPageFragment)
    }

    companion object {
        /**
         * These keys tie newInstance to the two argument delegates; renaming one side alone breaks
         * the argument lookup.
         */
        private const val MEDIA_ID = "media_id"
        private const val CAN_ONLY_PLAY_DOWNLOADED_TRACKS = "only_play_downloaded_tracks"

        /**
         * The only place the arguments bundle is built. canPlayOnlyDownloadedTracks is stored
         * under CAN_ONLY_PLAY_DOWNLOADED_TRACKS and read back as canOnlyPlayDownloadedTracks.
         */
        fun newInstance(mediaId: String, canPlayOnlyDownloadedTracks: Boolean): Mp3AlbumFragment =
            Mp3AlbumFragment().apply {
                arguments =
                    bundleOf(
                        MEDIA_ID to mediaId,
                        CAN_ONLY_PLAY_DOWNLOADED_TRACKS to canPlayOnlyDownloadedTracks,
                    )
            }
    }
}
