/*
 * Hosts the artist page as Compose content inside a fragment and turns the route's side effects
 * into Android work: dialogs, back-stack navigation, activity launches and calls on an
 * activity-scoped browse view model. Choices made in the media options sheet and the artist
 * more-options sheet come back as fragment results. setFragmentListeners decodes those results and
 * turns them into ArtistPageIntent values or further dialogs. onViewCreated registers the
 * listeners first and then sends Load to the fragment-scoped view model. The toIntent extension at
 * the end converts each more-options result into the matching page intent.
 */
package com.bribevan.androidradio.artist.ui.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.viewmodel.ArtistPageIntent
import com.bribevan.androidradio.artist.viewmodel.ArtistPageSideEffect
import com.bribevan.androidradio.artist.viewmodel.ArtistPageViewModel
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.MediaBrowseViewModel.Action
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.util.podcastShowMediaId
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistPageFragment : Fragment() {
    // The fragment arguments are handed to the view model as creation extras
    private val viewModel: ArtistPageViewModel by viewModel()
    /**
     * Scoped to the hosting activity, so media clicks, reels and podcast-show navigation all go to
     * one instance shared beyond this fragment.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()
    /**
     * Injected lazily by Koin and first read during composition, because the bound reference
     * analyticsManager::trackArtistViewed resolves the property when it is created.
     */
    private val analyticsManager: AnalyticsManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(color = RJAppTheme.colorScheme.background, contentColor = RJAppTheme.colorScheme.onBackground) {
                    // Item lists open through MainLauncherActivity.addFragmentToBackStack, so the
                    // cast throws ClassCastException if another activity hosts this fragment. The
                    // artist menu and the share sheets are shown on the activity's fragment
                    // manager. The media options sheet is shown on parentFragmentManager, where
                    // its result listener is registered.
                    ArtistPageRoute(
                        viewModel = viewModel,
                        onUpClicked = { parentFragmentManager.popBackStack() },
                        onArtistViewed = analyticsManager::trackArtistViewed,
                        onBrowseMediaItem = { effect ->
                            mediaBrowseViewModel.handleAction(Action.MediaClicked(effect.mediaId, effect.browsable, effect.extras))
                        },
                        onShowArtistMenu = { effect ->
                            ArtistMoreOptionsBottomSheetDialog.newInstance(effect.options)
                                .show(requireActivity().supportFragmentManager, "ArtistMoreOptionsBottomSheetDialog")
                        },
                        onShowShareArtistMenu = ::showShareArtistMenu,
                        onShowArtistInfo = ::showArtistInfo,
                        onShowMediaOptionsMenu = { effect ->
                            MediaOptionsDialogFragment.newInstance(mediaOptions = effect.mediaOptions)
                                .show(parentFragmentManager, "MediaOptionsDialogFragment")
                        },
                        onNavigateToArtistItems = { effect ->
                            (requireActivity() as MainLauncherActivity).addFragmentToBackStack(
                                fragment = ArtistMediaItemsFragment.newInstance(effect.artistName, effect.type, effect.filterByMyMusicSetting)
                            )
                        },
                        onPlayReel = { effect ->
                            mediaBrowseViewModel.handleAction(
                                Action.ReelClicked(index = effect.selectedIndex, reels = effect.reels)
                            )
                        },
                        onLaunchPaywall = { effect ->
                            PaywallActivity.launchPaywallActivity(requireContext(), effect.source)
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentListeners()
        // The listeners are set before Load is sent. onViewCreated runs again whenever the view is
        // recreated, such as on return from the back stack, so the same fragment-scoped view model
        // can receive Load more than once.
        viewModel.onIntent(ArtistPageIntent.Load)
    }

    private fun setFragmentListeners() {
        // A bundle without a decodable OptionResult is skipped by returning from the listener
        // lambda.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val result = bundle.getParcelableCompat(
                "MediaOptionsDialogFragment.RESULT", MediaOptionsDialogFragment.OptionResult::class.java
            ) ?: return@setFragmentResultListener
            onMediaOptionResult(result)
        }
        // Each more-options choice becomes an ArtistPageIntent through toIntent at the end of this
        // file.
        setFragmentResultListener("ArtistMoreOptionsBottomSheetDialog.REQUEST") { _, bundle ->
            val result = bundle.getParcelableCompat(
                "ArtistMoreOptionsBottomSheetDialog.RESULT", ArtistMoreOptionsBottomSheetDialog.Result::class.java
            ) ?: return@setFragmentResultListener
            viewModel.onIntent(result.toIntent())
        }
    }

    /**
     * Uses the same mapping as the item list screen but sends ArtistPageIntent values. Share
     * builds an Instagram sticker from the result's colors, photo and titles. RemoveFromPlaylist
     * and GoToArtistClicked do nothing here.
     */
    private fun onMediaOptionResult(result: MediaOptionsDialogFragment.OptionResult) {
        when (result) {
            is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {
                val caption = getString(R.string.share_media)
                val shareSticker = ShareInstagramSticker(
                    topColor = result.topColor,
                    bottomColor = result.bottomColor,
                    artworkUri = result.photoUri,
                    title = result.title,
                    subtitle = result.subtitle
                )
                ShareLinkDialogFragment.newInstance(
                    dialogTitle = result.title,
                    shareBody = result.link,
                    chooserTitle = caption,
                    imageUri = result.iconUri,
                    instagramSticker = shareSticker,
                    subtitle = result.subtitle,
                    tracking = result.tracking
                ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
            }

            is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                viewModel.onIntent(ArtistPageIntent.SyncItem(result.mediaId, result.isSynced))
            }

            is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                viewModel.onIntent(ArtistPageIntent.UpdateMyMusic(result.mediaId, result.isAdded))
            }

            is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                requireContext().startActivity(
                    AddToMyPlaylistActivity.getIntent(requireContext(), result.mediaId)
                )
            }

            is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> {
                mediaBrowseViewModel.handleAction(Action.MediaClicked(podcastShowMediaId(result.podcastPermLink), true))
            }

            is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist, is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> Unit
            is MediaOptionsDialogFragment.OptionResult.PinTrackClicked -> viewModel.onIntent(
                ArtistPageIntent.PinItemClicked(
                    mediaId = result.mediaId, itemType = result.itemType
                )
            )

            is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked -> viewModel.onIntent(ArtistPageIntent.UnpinClicked(pinId = result.pinId))
        }
    }

    /**
     * A null artworkUri becomes Uri.EMPTY, so the sticker always receives a Uri. circleArtwork is
     * set and the sticker subtitle is a fixed string resource rather than data from the effect.
     * Tracking is recorded as an Artist share under the artist's name.
     */
    private fun showShareArtistMenu(effect: ArtistPageSideEffect.ShowShareArtistMenu) {
        val caption = getString(R.string.share_artist)
        val shareInstagramSticker = ShareInstagramSticker(
            topColor = effect.bgColors.topColor,
            bottomColor = effect.bgColors.bottomColor,
            artworkUri = effect.artworkUri ?: Uri.EMPTY,
            title = effect.artist,
            subtitle = getString(R.string.artist_on_bribevan),
            circleArtwork = true
        )
        ShareLinkDialogFragment.newInstance(
            dialogTitle = effect.artist,
            shareBody = effect.shareLink,
            chooserTitle = caption,
            imageUri = effect.thumbnail,
            instagramSticker = shareInstagramSticker,
            tracking = ShareTrackingInfo.Artist(effect.artist)
        ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
    }

    /**
     * rank falls back to the unknown-rank text only when null. Monthly and all-time plays also
     * fall back to the no-plays text when isNotEmptyOrNull rejects them, so a null rank with null
     * monthlyPlays shows the unknown-rank text and the no-plays text. followers goes through
     * toString with no fallback.
     */
    private fun showArtistInfo(effect: ArtistPageSideEffect.ShowArtistInfo) {
        val rank = effect.rank ?: getString(R.string.artist_stats_unknown_rank)
        val monthlyPlays = effect.monthlyPlays?.takeIf { it.isNotEmptyOrNull() } ?: getString(R.string.artist_stats_no_plays)
        val allTimePlays = effect.allTimePlays?.takeIf { it.isNotEmptyOrNull() } ?: getString(R.string.artist_stats_no_plays)
        ArtistStatsDialogFragment.newInstance(
            rank = rank,
            monthlyPlays = monthlyPlays,
            allTimePlays = allTimePlays,
            followers = effect.followers.toString(),
            artistName = effect.artistName
        ).show(requireActivity().supportFragmentManager, "artist-stats")
    }

    companion object {
        private const val TAG = "ArtistFragment"
        /**
         * newInstance stores the arguments under these keys, which differ from
         * ArtistMediaItemsViewModel's keys, so the two screens' argument bundles are not
         * interchangeable.
         */
        const val ARTIST_NAME_KEY = "ArtistFragment.ARTIST_NAME_KEY"
        const val FILTER_BY_SETTING_KEY = "ArtistFragment.FILTER_BY_SETTING_KEY"

        /**
         * A caller that passes only a name stores false for filterByMyMusicSetting.
         */
        fun newInstance(artistName: String, filterByMyMusicSetting: Boolean = false) = ArtistPageFragment().apply {
            arguments = Bundle().apply {
                putString(ARTIST_NAME_KEY, artistName)
                putBoolean(FILTER_BY_SETTING_KEY, filterByMyMusicSetting)
            }
        }
    }
}

/**
 * Copies whatever data the choice carries: SuggestLess(currentSuggestLess = true) becomes
 * SuggestLessClicked(true), PinArtist passes artistId and UnpinArtist passes pinId. The when is an
 * expression with no else branch, so a new Result subtype fails to compile here until it is
 * mapped.
 */
internal fun ArtistMoreOptionsBottomSheetDialog.Result.toIntent(): ArtistPageIntent =
    when (this) {
        is ArtistMoreOptionsBottomSheetDialog.Result.Follow -> ArtistPageIntent.FollowClicked
        is ArtistMoreOptionsBottomSheetDialog.Result.SuggestLess -> ArtistPageIntent.SuggestLessClicked(currentSuggestLess)
        is ArtistMoreOptionsBottomSheetDialog.Result.PinArtist -> ArtistPageIntent.PinClicked(artistId)
        is ArtistMoreOptionsBottomSheetDialog.Result.UnpinArtist -> ArtistPageIntent.UnpinClicked(pinId)
        ArtistMoreOptionsBottomSheetDialog.Result.ShareProfile -> ArtistPageIntent.ShareClicked
        ArtistMoreOptionsBottomSheetDialog.Result.ShuffleSongs -> ArtistPageIntent.ShuffleSongs
        ArtistMoreOptionsBottomSheetDialog.Result.ShuffleVideos -> ArtistPageIntent.ShuffleVideos
        ArtistMoreOptionsBottomSheetDialog.Result.ViewInfo -> ArtistPageIntent.ViewInfoClicked
    }
