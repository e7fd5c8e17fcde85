/*
 * Shows the liked-music screen as a Compose view and turns the screen's callbacks and the results
 * of its bottom sheets into navigation, playback and view-model calls. onCreateView builds the
 * composable tree and passes it method references and lambdas that open the sort sheet, the
 * per-item options sheet, the paywall or now-playing. The sheets report back through the fragment
 * result API, whose listeners are registered in onViewCreated. A sort result triggers a view-model
 * refresh, and an option result is dispatched by its type to the download, library, playlist,
 * share, podcast or artist handlers. Several paths cast the host activity to AppCompatActivity or
 * FragmentDataHelper, and artist pages open only when the host is MainLauncherActivity.
 */
package com.bribevan.androidradio.mymusic.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.feat.sortmedia.SortMediaOption
import com.bribevan.androidradio.feat.sortmedia.SortOptionBottomSheetFragment
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.mymusic.composables.LikedMusicScreen
import com.bribevan.androidradio.mymusic.viewmodel.LikedMusicScreenViewModel
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LikedMusicFragment : Fragment() {

    /**
     * Obtained lazily through Koin and shared by the composable screen and the result listeners,
     * so both act on the same state.
     */
    private val viewModel: LikedMusicScreenViewModel by viewModel()
    /**
     * Read only when a sync option arrives, to choose between changing downloads and showing the
     * paywall.
     */
    private val pref: GlobalPreferencesRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // The view is a ComposeView built in code, with no inflated layout, and its content is
        // given viewLifecycleOwner so the composition follows the view's lifetime rather than the
        // fragment's.
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // Both sheets are shown on the activity's support fragment manager, and
                        // their answers come back through the listeners set in
                        // setFragmentListeners. The paywall opened from here uses the
                        // DownloadAllSongs source, and back pops this fragment's parent manager.
                        LikedMusicScreen(
                            viewModel = viewModel,
                            navigateToNowPlaying = ::navigateToNowPlaying,
                            shuffleClicked = ::onShuffleClicked,
                            showSortBottomSheet = {
                                val fm = (requireActivity() as AppCompatActivity).supportFragmentManager
                                SortOptionBottomSheetFragment.showSortOptionBottomSheet(fm)
                            },
                            showMediaOptionsBottomSheet = { mediaItemUI ->
                                val fm = (requireActivity() as AppCompatActivity).supportFragmentManager
                                MediaOptionsDialogFragment.showMediaOptionsSheet(fm, mediaItemUI)
                            },
                            navigateToPaywall = {
                                PaywallActivity.launchPaywallActivity(inflater.context, PaywallSource.DownloadAllSongs)
                            },
                            onBackPressed = {
                                parentFragmentManager.popBackStack()
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are registered each time a view is created; the request keys must match the
        // ones the sheets send on.
        setFragmentListeners()
    }

    private fun setFragmentListeners() {
        // On API 33 and above the typed getSerializable overload is used, and older APIs cast the
        // untyped result. Any non-null SortMediaOption only triggers a refresh, and the chosen
        // option itself is not passed to the view model.
        setFragmentResultListener("SortOptionBottomSheetFragment.REQUEST") { _, bundle ->
            val result =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable(
                    "SortOptionBottomSheetFragment.RESULT",
                    SortMediaOption::class.java
                )
                else bundle.getSerializable("SortOptionBottomSheetFragment.RESULT") as? SortMediaOption
            result?.let { viewModel.refresh() }
        }

        // If the bundle has no OptionResult under the key, the listener returns without doing
        // anything.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val result =
                bundle.getParcelableCompat(
                    "MediaOptionsDialogFragment.RESULT",
                    MediaOptionsDialogFragment.OptionResult::class.java
                ) ?: return@setFragmentResultListener
            // Remove, pin and unpin results are accepted but get no handling on this screen.
            when (result) {
                is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist,
                is MediaOptionsDialogFragment.OptionResult.PinTrackClicked,
                is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked -> {
                }
                is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {
                    val shareLink = result.link
                    val shareTitle = getString(R.string.share_media)
                    val iconUri = result.iconUri
                    // The sticker model carries the result's colours, photo, title and subtitle to
                    // the share dialog.
                    val shareInstagramStickerModel = ShareInstagramSticker(
                        result.topColor,
                        result.bottomColor,
                        result.photoUri,
                        result.title,
                        result.subtitle
                    )
                    // The share dialog goes on the activity's fragment manager, not the child
                    // manager used for the artist menu.
                    ShareLinkDialogFragment.newInstance(result.title, shareLink, shareTitle, iconUri, shareInstagramStickerModel, result.subtitle)
                        .show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
                }
                is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                    // Both preference flags must be true to change downloads, and if either is
                    // false the paywall opens with the DownloadSong source instead.
                    if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                        // isSynced gives the item's current state, so the call does the opposite:
                        // an item that is already synced is removed from downloads, and one that
                        // is not synced is added.
                        if (result.isSynced) {
                            viewModel.removeFromDownloads(result.mediaId)
                        } else {
                            viewModel.addToDownloads(result.mediaId)
                        }
                    } else {
                        PaywallActivity.launchPaywallActivity(requireContext(), PaywallSource.DownloadSong)
                    }
                }
                is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                    // Works as a toggle on isAdded in the same way, removing items that are
                    // already in My Music and adding the rest.
                    if (result.isAdded) {
                        viewModel.removeFromMyMusic(result.mediaId)
                    } else {
                        viewModel.addToMyMusic(result.mediaId)
                    }
                }
                is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                    val isLoggedIn = viewModel.isLoggedIn()
                    // Adding to a playlist needs a logged-in user, and everyone else gets a login
                    // prompt instead.
                    if (isLoggedIn) {
                        navigateToAddToPlaylist(requireContext(), result.mediaId)
                    } else {
                        val message = getString(R.string.login_message)
                        LoginAlertDialogFragment.newInstance(message)
                            .show(
                                requireActivity().supportFragmentManager,
                                "LoginAlertDialogFragment"
                            )
                    }
                }
                is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> {
                    navigateToPodcastShow(result.podcastPermLink)
                }
                is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> {
                    // When hasMultipleItems holds for the tags, the user picks an artist from a
                    // menu on the child fragment manager; otherwise the page opens directly.
                    if (result.artistTags.hasMultipleItems()) {
                        GoToArtistMenuDialogFragment.newInstance(
                            result.songName,
                            result.artistName,
                            result.thumbnail,
                            result.artistTags!!.toTypedArray()
                        ).show(childFragmentManager, "GoToArtistMenuDialogFragment")
                    } else {
                        // For example, tags ["A"] give "A", and null or empty tags fall back to
                        // artistName; if that is null too, navigateToArtistPage does nothing.
                        val artistName = result.artistTags?.firstOrNull() ?: result.artistName
                        navigateToArtistPage(artistName)
                    }
                }
            }
        }
    }

    private fun navigateToPodcastShow(podcastShowLink: String?) {
        // A null link does nothing. Otherwise the link is prefixed to form a browsable media id,
        // so "abc" becomes "__PODCAST_SHOW_ID__/abc", and the host activity handles it as a
        // selected item.
        podcastShowLink?.let {
            (requireActivity() as FragmentDataHelper).onMediaItemSelected(
                MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId("__PODCAST_SHOW_ID__/" + podcastShowLink).build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )
            )
        }
    }

    private fun navigateToArtistPage(artistName: String?) {
        artistName?.let {
            val activity = requireActivity()
            // Any other host activity skips the navigation without an error.
            if (activity is MainLauncherActivity) activity.addFragmentToBackStack(
                ArtistPageFragment.newInstance(artistName)
            )
        }
    }

    private fun navigateToAddToPlaylist(context: Context, mediaId: String) {
        AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(context, mediaId)
    }

    private fun navigateToNowPlaying(id: String?) {
        // A null id throws IllegalArgumentException. The item is flagged playable, where the
        // podcast path flags its item browsable, which tells the host to play it.
        val mediaId = requireNotNull(id) { "mediaId must not be null" }
        (requireActivity() as FragmentDataHelper).onMediaItemSelected(
            MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(mediaId)
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            )
        )
    }

    private fun onShuffleClicked(mediaItem: MediaItemUI?) {
        // A null item throws IllegalArgumentException. Playback starts from the item's media id,
        // and the extras carry the shuffle flag set to true.
        val mediaId = requireNotNull(mediaItem) { "mediaItem must not be null" }.mediaId
        requireActivity()
            .mediaController
            .transportControls
            .playFromMediaId(
                mediaId,
                Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
                }
            )
    }


    companion object {

        /**
         * Takes no arguments, so no bundle is attached to the fragment.
         */
        fun newInstance(): LikedMusicFragment {
            return LikedMusicFragment()
        }
    }
}
