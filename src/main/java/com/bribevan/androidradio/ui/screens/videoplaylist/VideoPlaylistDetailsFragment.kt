/*
 * Hosts a Compose video playlist screen inside a fragment and turns the screen's callbacks into
 * app actions. onCreateView builds a ComposeView whose VideoPlaylistScreen gets the media id from
 * the fragment arguments, plus lambdas for playback, paywall navigation, going back, the options
 * sheet and sharing. Playback and paywall requests are wrapped in MediaBrowserCompat.MediaItem
 * objects and handed to the hosting context when it implements FragmentDataHelper. The options
 * sheet answers through a fragment result keyed "MediaOptionsDialogFragment.REQUEST", which
 * onViewCreated subscribes to. The handler then dispatches on the result type to sharing, syncing,
 * library, playlist and artist actions.
 */
package com.bribevan.androidradio.ui.screens.videoplaylist

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.ui.screens.details.composables.SharePlaylistState
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.getParcelableCompat
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.domain.repository.GlobalPreferencesRepository
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoPlaylistDetailsFragment : Fragment() {
    /**
     * Read lazily from the arguments under MEDIA_ID, which newInstance fills; a fragment created
     * any other way has no value under that key.
     */
    private val mediaId: String by requireArgString(MEDIA_ID)

    /**
     * Both Koin view models are scoped to this fragment and are used only by the options-result
     * handler below, never by the Compose screen itself.
     */
    private val syncManagerViewModel: SyncManagerViewModel by viewModel()

    private val myMusicLibraryViewModel: MyMusicManagerViewModel by viewModel()

    /**
     * The preference flags are read when an option result arrives, so sync and playlist gating use
     * their values at tap time, not at fragment creation.
     */
    private val pref: GlobalPreferencesRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater's context is captured here and later cast to FragmentDataHelper; if the
        // host does not implement it, play and paywall requests are dropped without any error.
        val context = inflater.context
        return ComposeView(context).apply {
            // Content is bound to the view's lifecycle owner rather than the fragment's, because
            // the view can be destroyed and recreated while the fragment stays on the back stack.
            setLifecycleAwareContent(viewLifecycleOwner) {
                BribeVanAppTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // The paywall lambda sends a browsable item whose media id is the literal
                        // "__SUBSCRIPTION__", while play sends a playable item for the given id.
                        // The shuffle extra is attached only when shuffle is true, so a normal
                        // play carries null extras rather than a false flag. The play callback's
                        // third argument is ignored.
                        VideoPlaylistScreen(
                            mediaId = mediaId,
                            navigateToPaywall = {
                                MediaDescriptionCompat.Builder()
                                    .setMediaId("__SUBSCRIPTION__")
                                    .build()
                                    .also { description ->
                                        (context as? FragmentDataHelper)?.onMediaItemSelected(
                                            MediaBrowserCompat.MediaItem(
                                                description,
                                                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                                            )
                                        )
                                    }
                            },
                            onBackPressed = { parentFragmentManager.popBackStack() },
                            onItemMoreOptionsClicked = {
                                MediaOptionsDialogFragment.showMediaOptionsSheet(
                                    (requireActivity() as AppCompatActivity).supportFragmentManager,
                                    it
                                )
                            },
                            play = { mediaId, shuffle, _ ->
                                MediaDescriptionCompat.Builder()
                                    .setMediaId(mediaId)
                                    .setExtras(if (shuffle) bundleOf("com.bribevan.androidradio.ATTR_SHUFFLE" to shuffle) else null)
                                    .build()
                                    .also { description ->
                                        (context as? FragmentDataHelper)?.onMediaItemSelected(
                                            MediaBrowserCompat.MediaItem(
                                                description,
                                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                            )
                                        )
                                    }
                            },
                            sharePlaylist = {
                                showSharePlaylistBottomSheet(it)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The title is substituted into the share_playlist_title format and reused as the sticker
     * headline, while the sticker footer is always play_on_bribevan. The trailing null sits where
     * the media-share path below passes a subtitle.
     */
    private fun showSharePlaylistBottomSheet(sharePlaylistState: SharePlaylistState) {
        val title =
            String.format(getString(R.string.share_playlist_title), sharePlaylistState.title)
        ShareLinkDialogFragment.newInstance(
            sharePlaylistState.shareLink,
            getString(R.string.share_playlist),
            sharePlaylistState.iconUri,
            ShareInstagramSticker(
                sharePlaylistState.topColor,
                sharePlaylistState.bottomColor,
                sharePlaylistState.photoUri,
                title,
                getString(R.string.play_on_bribevan)
            ),
            sharePlaylistState.title,
            null
        ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here, after the view exists, re-attaches the result handler each time the
        // view is recreated, for example on return from the back stack.
        setFragmentListeners()
    }

    private fun setFragmentListeners() {
        // If the bundle holds no parsable OptionResult under the RESULT key, the listener returns
        // early and nothing happens.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val result = bundle.getParcelableCompat(
                "MediaOptionsDialogFragment.RESULT",
                MediaOptionsDialogFragment.OptionResult::class.java
            ) ?: return@setFragmentResultListener

            when (result) {
                is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {
                    // Title and subtitle are merged through the title_and_subtitle format for the
                    // sticker headline. The footer depends on media type: VIDEO gets
                    // watch_on_bribevan and every other type gets play_on_bribevan.
                    val title =
                        String.format(
                            getString(R.string.title_and_subtitle),
                            result.title,
                            result.subtitle
                        )
                    val stringBottom =
                        if (result.type == MediaType.VIDEO) getString(R.string.watch_on_bribevan) else getString(
                            R.string.play_on_bribevan
                        )
                    ShareLinkDialogFragment.newInstance(
                        result.link,
                        getString(R.string.share_media),
                        result.iconUri,
                        ShareInstagramSticker(
                            result.topColor,
                            result.bottomColor,
                            result.photoUri,
                            title,
                            stringBottom
                        ),
                        result.title,
                        result.subtitle
                    ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
                }

                is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                    // Both preferences must be true before downloads are touched; for example,
                    // canDownloadNewMusic true with canAccessDownloads false still opens the
                    // paywall. When allowed, isSynced acts as a toggle: synced items are removed
                    // and the rest go through masterSync.
                    if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                        if (result.isSynced) {
                            syncManagerViewModel.remove(result.mediaId)
                        } else {
                            syncManagerViewModel.masterSync(result.mediaId)
                        }
                    } else {
                        PaywallActivity.launchPaywallActivity(requireContext(), PaywallSource.DownloadSong)
                    }
                }

                is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                    // This works as a toggle driven by the isAdded flag the sheet reports: an item
                    // already in the library is removed, any other is added.
                    if (result.isAdded) myMusicLibraryViewModel.removeFromMyMusic(result.mediaId)
                    else myMusicLibraryViewModel.add(result.mediaId)
                }

                is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                    // Adding to a playlist requires a logged-in user; otherwise a login prompt is
                    // shown and the media id is not carried forward.
                    if (pref.isLoggedIn) AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(
                        requireContext(),
                        result.mediaId
                    )
                    else LoginAlertDialogFragment.newInstance(getString(R.string.login_message))
                        .show(
                            requireActivity().supportFragmentManager,
                            "LoginAlertDialogFragment"
                        )
                }

                is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> {

                }

                is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist -> {

                }

                is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> {
                    navigateToArtistPage(result.artistName)
                }

                else -> Unit
            }
        }
    }

    /**
     * This is a safe cast: under any activity other than MainLauncherActivity, the artist page is
     * not opened and no error is raised.
     */
    private fun navigateToArtistPage(artistName: String) {
        (requireActivity() as? MainLauncherActivity)?.addFragmentToBackStack(
            ArtistPageFragment.newInstance(
                artistName
            )
        )
    }

    companion object {
        /**
         * This argument key is shared by newInstance, which writes it, and the mediaId delegate,
         * which reads it, so both must use the same constant.
         */
        private const val MEDIA_ID = "media_id"

        fun newInstance(mediaId: String) = VideoPlaylistDetailsFragment().apply {
            arguments = bundleOf(MEDIA_ID to mediaId)
        }
    }
}
