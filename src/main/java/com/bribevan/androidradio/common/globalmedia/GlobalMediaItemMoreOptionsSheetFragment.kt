/*
 * Shows a bottom sheet of extra actions for one media item, which it reads from its arguments, and
 * carries out whichever action the user picks. The Compose content renders the view model's state
 * and turns its side effects into toasts. Each selected action goes through a single dispatcher,
 * and the sheet is dismissed afterwards. Depending on the action, it calls the sync, My Music or
 * browse view models, the music service connection, or the playback gate, or it opens another
 * dialog, screen or paywall. Callers open it through the companion's showItem so that the item
 * argument is set.
 */
package com.bribevan.androidradio.common.globalmedia

import android.os.Bundle
import android.widget.Toast
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.util.asAlbumMediaId
import com.bribevan.androidradio.media.util.podcastShowMediaId
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.share.toShareTrackingInfo
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.GradientColors
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class GlobalMediaItemMoreOptionsSheetFragment : RJBaseBottomSheetDialogFragment() {

    /**
     * Read once, on first use, from the bundle that showItem fills in. If the argument is missing,
     * any access throws, including the first access made while building the view model below.
     */
    private val item: GlobalMediaItem by lazy {
        arguments?.getParcelableCompat(ITEM, GlobalMediaItem::class.java) ?: throw IllegalArgumentException("missing arg with key: $ITEM")
    }

    private val syncManagerViewModel by viewModel<SyncManagerViewModel>()
    private val myMusicManagerViewModel by viewModel<MyMusicManagerViewModel>()
    private val mediaBrowseViewModel by activityViewModel<MediaBrowseViewModel>()

    private val pref by inject<PreferenceSettingsManager>()
    private val evaluateSelectPlayGate by inject<EvaluateSelectPlayGate>()
    private val musicServiceConnection by inject<MusicServiceConnection>()

    /**
     * The view model gets the item and a flag. The flag is true only when the item is an Mp3 or
     * Album and the service reports that an mp3 is loaded in the player. For any other type, the
     * connection is never queried.
     */
    private val viewModel by viewModel<GlobalMediaItemMoreOptionsViewModel> {
        parametersOf(item, item.type in listOf(MediaItemType.Mp3, MediaItemType.Album) && musicServiceConnection.isMp3LoadedInPlayer())
    }

    @Composable
    override fun SheetContent() {
        // Collection stops when the lifecycle drops below its active state, so the sheet redraws
        // only while it is visible.
        val state by viewModel.state.collectAsStateWithLifecycle()
        ConsumeSideEffects(viewModel.uiEvents, ::showSideEffectToast)
        MoreMediaOptionsBottomSheet(
            state = state,
            onActionSelected = { action ->
                onOptionSelected(action = action)
            },
            modifier = Modifier
                .fillMaxWidth()
        )
    }

    /**
     * Every side effect becomes a short toast, so each branch below only has to produce the
     * message text.
     */
    private fun showSideEffectToast(event: GlobalMediaItemMoreOptionsSideEffect) {
        val message: String =
            when (event) {
                is GlobalMediaItemMoreOptionsSideEffect.PinError -> {
                    // This inner name shadows the outer event, so the PinLimitReached branch reads
                    // maxPin from the nested pin event.
                    when (val event = event.event) {
                        PinUiEvent.Common.PinFailed -> {
                            getString(R.string.error_message_pin_item_failed)
                        }
                        is PinUiEvent.Common.PinLimitReached -> {
                            getString(R.string.error_message_pin_limit_reached, event.maxPin)
                        }
                        PinUiEvent.Common.UnpinFailed -> {
                            getString(R.string.error_message_unpin_item_failed)
                        }
                    }
                }
                is GlobalMediaItemMoreOptionsSideEffect.FollowError -> {
                    // A FollowError already holds a string resource id, so the text is resolved
                    // here without any mapping.
                    getString(event.message)
                }
            }
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Every branch returns to the dismiss call at the end, so the sheet closes even when the
     * action opens a dialog, a paywall or another sheet.
     */
    private fun onOptionSelected(action: MoreMediaOptionsAction) {
        when (action) {
            MoreMediaOptionsAction.PinItem -> viewModel.pinClicked()
            is MoreMediaOptionsAction.UnpinItem -> viewModel.unpinClicked(action.pinId)
            MoreMediaOptionsAction.FollowItem -> viewModel.followClicked(true)
            MoreMediaOptionsAction.UnfollowItem -> viewModel.followClicked(false)
            is MoreMediaOptionsAction.AddToPlaylist -> requireActivity().startActivity(AddToMyPlaylistActivity.getIntent(requireActivity(), action.mediaId))
            is MoreMediaOptionsAction.Share -> {
                // Splits the item's joined colour string into a top and bottom gradient, which the
                // Instagram sticker uses as its background.
                val bgColor = GradientColors.fromJoinedString(item.bgColors)
                val shareDialogFragment = ShareLinkDialogFragment.newInstance(
                    dialogTitle = item.title,
                    shareBody = action.link,
                    chooserTitle = getString(R.string.share_media),
                    imageUri = item.thumbnail.toUriOrNull(),
                    instagramSticker = ShareInstagramSticker(
                        topColor = bgColor.topColorHex,
                        bottomColor = bgColor.bottomColorHex,
                        artworkUri = item.thumbnail.toUriOrEmpty(),
                        title = item.title,
                        subtitle = item.subtitle.orEmpty(),
                    ),
                    subtitle = item.subtitle,
                    isNowPlaying = false,
                    tracking = item.toShareTrackingInfo()
                )
                // Uses the host activity's fragment manager, which requires the context to be an
                // AppCompatActivity. Attaching it there lets the share dialog stay open after this
                // sheet is dismissed.
                shareDialogFragment.show((context as AppCompatActivity).supportFragmentManager, "ShareBottomSheetDialogFragment")
            }
            MoreMediaOptionsAction.GoToArtist -> {
                // The artist picker opens only when there is more than one artist tag and track
                // name, artist name and thumbnail are all set. The checks in this condition are
                // what the non-null assertions below rely on.
                if (item.artistTags.hasMultipleItems() && item.trackName != null && item.artistName != null && item.thumbnail != null) {
                    GoToArtistMenuDialogFragment.newInstance(
                        title = item.trackName!!,
                        subtitle = item.artistName!!,
                        thumbnail = item.thumbnail!!,
                        artistTags = requireNotNull(item.artistTags).toTypedArray()
                    ).show((context as AppCompatActivity).supportFragmentManager, "GoToArtistMenuDialogFragment")
                } else {
                    // With zero or one tag, or when any picker field is missing, the first tag is
                    // used, or else the artist name. For example, tags ["x", "y"] with no
                    // thumbnail opens x directly. If there are no tags and no artist name, nothing
                    // happens.
                    val artistTag = item.artistTags?.firstOrNull() ?: item.artistName
                    artistTag?.let {
                        val artistPageFragment = ArtistPageFragment.newInstance(it)
                        (context as MainLauncherActivity).addFragmentToBackStack(artistPageFragment)
                    }
                }
            }
            MoreMediaOptionsAction.Download -> {
                // The premium check comes first, so a premium-only item opens the premium sheet
                // even for a user who could download. Otherwise, downloading needs both download
                // permissions, and failing either one leads to the paywall.
                if (item.premiumOnly && pref.hasRJPremium.value.not()) {
                    showPremiumContentSheet()
                } else if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                    syncManagerViewModel.download(item.mediaId, null)
                } else {
                    PaywallActivity.launchPaywallActivity(
                        context = requireActivity(),
                        source = when (item.type) {
                            MediaItemType.Mp3 -> PaywallSource.DownloadSong
                            MediaItemType.Album -> PaywallSource.DownloadAlbum
                            MediaItemType.Podcast -> PaywallSource.DownloadPodcast
                            MediaItemType.Show -> PaywallSource.DownloadPodcast
                            MediaItemType.Video -> PaywallSource.DownloadVideo
                            MediaItemType.Artist -> PaywallSource.General
                            MediaItemType.Playlist -> PaywallSource.DownloadPlaylist
                        }
                    )
                }
            }
            MoreMediaOptionsAction.RemoveFromDownload -> syncManagerViewModel.remove(item.mediaId)
            MoreMediaOptionsAction.AddToMyMusic -> {
                if (item.premiumOnly && pref.hasRJPremium.value.not()) {
                    showPremiumContentSheet()
                } else {
                    myMusicManagerViewModel.add(item.mediaId)
                }
            }
            MoreMediaOptionsAction.RemoveFromMyMusic -> myMusicManagerViewModel.removeFromMyMusic(item.mediaId)
            is MoreMediaOptionsAction.GoToShow -> {
                // Turns the show link into a podcast show id and sends it through the
                // activity-scoped browse view model as a browsable item, so the host handles the
                // navigation.
                mediaBrowseViewModel.handleAction(
                    MediaBrowseViewModel.Action.MediaClicked(
                        mediaId = podcastShowMediaId(action.link),
                        browsable = true
                    )
                )
            }
            MoreMediaOptionsAction.AddToQueue -> {
                // Album ids are converted to their album form before both the gate check and the
                // enqueue, so the two see the same id.
                val mediaId = if (item.type == MediaItemType.Album) {
                    item.mediaId.asAlbumMediaId()
                } else {
                    item.mediaId
                }
                val result = evaluateSelectPlayGate(
                    mediaId = mediaId,
                    trigger = PlaybackTrigger.AddToQueue,
                    premiumOnly = item.premiumOnly
                )
                // Both Allowed and NotApplicable add the item to the queue and confirm with a
                // toast. A Blocked result carries its own paywall source, while premium-only
                // content opens the premium sheet instead.
                when (result) {
                    EvaluateSelectPlayGate.Result.Allowed,
                    EvaluateSelectPlayGate.Result.NotApplicable -> {
                        musicServiceConnection.addQueueItem(listOf(mediaId))
                        Toast.makeText(requireContext(), R.string.added_to_queue, Toast.LENGTH_SHORT).show()
                    }
                    is EvaluateSelectPlayGate.Result.Blocked -> {
                        PaywallActivity.launchPaywallActivity(
                            context = requireActivity(),
                            source = result.paywallSource
                        )
                    }
                    EvaluateSelectPlayGate.Result.BlockedPremiumContent -> {
                        showPremiumContentSheet()
                    }
                }
            }
            MoreMediaOptionsAction.PlayPlaylist -> playPlaylist(shuffle = false)
            MoreMediaOptionsAction.ShufflePlaylist -> playPlaylist(shuffle = true)
        }
        // This runs after every action, including actions that only start work in a view model.
        dismiss()
    }

    /**
     * Builds a playable browser item for this media id and passes it to the host. The trigger name
     * goes in the extras, and a shuffle flag is added only when shuffling. If the context is not a
     * FragmentDataHelper, nothing is played.
     */
    private fun playPlaylist(shuffle: Boolean) {
        val playbackTrigger = if (shuffle) PlaybackTrigger.ShuffleButton else PlaybackTrigger.PlayButton
        val extras = Bundle().apply {
            putString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER", playbackTrigger.name)
            if (shuffle) putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
        }
        val mediaDescription = MediaDescriptionCompat.Builder()
            .setMediaId(item.mediaId)
            .setExtras(extras)
            .build()
        val browserItem = MediaBrowserCompat.MediaItem(
            mediaDescription,
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
        (context as? FragmentDataHelper)?.onMediaItemSelected(browserItem)
    }

    /**
     * Shown with the parent fragment manager and filled from the item's title, subtitle and
     * thumbnail.
     */
    private fun showPremiumContentSheet() {
        PremiumContentSheetFragment.show(
            manager = parentFragmentManager,
            title = item.title,
            subtitle = item.subtitle,
            artworkUrl = item.thumbnail,
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    companion object {
        private const val TAG = "GlobalMediaItemMoreOptionsSheetFragment"
        /**
         * The argument key is built from TAG, and the same TAG is used for the fragment
         * transaction in showItem.
         */
        private const val ITEM = "$TAG.ITEM"
        /**
         * Creates the sheet, stores the item under ITEM, and shows it, so the lazy item lookup
         * above finds its argument.
         */
        fun showItem(item: GlobalMediaItem, fm: FragmentManager) {
            val dialog = GlobalMediaItemMoreOptionsSheetFragment()
            dialog.arguments = bundleOf(ITEM to item)
            dialog.show(fm, TAG)
        }
    }
}
