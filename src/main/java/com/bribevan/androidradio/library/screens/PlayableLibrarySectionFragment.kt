/*
 * Shows the playable library section screen for one media id inside a fragment, drawn with Compose
 * under the app theme. The media id comes in through the argument bundle built by newInstance and
 * is passed straight to the screen. Each navigation request from the screen lands on an anonymous
 * navigator. The navigator turns it into a back-stack pop, an activity launch, a dialog or sheet,
 * or an action on the browse view model shared with the host activity. Some routes cast the host
 * to a specific activity class, so the fragment only works when added by such an activity.
 */
package com.bribevan.androidradio.library.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.settings.ui.view.SettingsActivity
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.uri.orEmpty
import com.bribevan.domain.model.GradientColors
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PlayableLibrarySectionFragment: Fragment() {

    companion object {
        /**
         * The key is prefixed with the class name so it cannot clash with other entries in the
         * same argument bundle.
         */
        private const val MEDIA_ID_ARG: String = "PlayableLibrarySectionFragment.media_id_arg"
        
        private const val TAG: String = "PlayableLibrarySectionFragment"
        
        /**
         * This is the only way to supply the media id. Fragment arguments are restored by the
         * framework after recreation, so the id survives rotation and process death where a
         * constructor parameter would not.
         */
        fun newInstance(mediaId: String): PlayableLibrarySectionFragment = PlayableLibrarySectionFragment().apply {
            arguments = bundleOf(
                MEDIA_ID_ARG to mediaId
            )
        }
    }
    
    /**
     * Backed by the argument set in newInstance, so a fragment built with the plain constructor
     * has no value to read here.
     */
    private val mediaId: String by requireArgString(MEDIA_ID_ARG)
    
    /**
     * Koin scopes this view model to the host activity rather than the fragment, so actions sent
     * here reach the same instance other screens in that activity observe.
     */
    private val browseViewModel: MediaBrowseViewModel by activityViewModel()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(inflater.context).apply { 
            // The view lifecycle owner is passed instead of the fragment itself, because a
            // fragment kept on the back stack outlives its view.
            setLifecycleAwareContent(viewLifecycleOwner) { 
                RJAppTheme { 
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) { 
                        PlayableLibrarySectionScreen(
                            modifier = Modifier.fillMaxSize(),
                            mediaId = mediaId,
                            navigator = object : PlayableLibrarySectionNavigator {
                                override fun goBack() {
                                    // Pops the newest transaction of the parent manager,
                                    // asynchronously. It only returns to the previous screen when
                                    // this fragment was added as a back-stack entry, as
                                    // addFragmentToBackStack does.
                                    parentFragmentManager.popBackStack()
                                }

                                override fun toPaywall(source: PaywallSource) {
                                    PaywallActivity.launchPaywallActivity(requireActivity(), source)
                                }

                                override fun toPremiumContentSheet(
                                    title: String,
                                    subtitle: String?,
                                    artworkUrl: String?
                                ) {
                                    // The sheet goes on the parent fragment manager, while the
                                    // artist menu and share dialog below use the activity's
                                    // support manager.
                                    PremiumContentSheetFragment.show(
                                        manager = parentFragmentManager,
                                        title = title,
                                        subtitle = subtitle,
                                        artworkUrl = artworkUrl,
                                    )
                                }

                                override fun toNowPlaying(
                                    mediaId: String,
                                    shuffle: Boolean,
                                    playbackTrigger: PlaybackTrigger,
                                    premiumOnly: Boolean,
                                    title: String,
                                    subtitle: String?,
                                    artworkUrl: String?
                                ) {
                                    // Playback details travel as string-keyed extras. The trigger
                                    // is stored by its enum name, so the reader must map the name
                                    // back. A null subtitle or artwork URL is stored as a null
                                    // entry rather than left out.
                                    val extras = bundleOf(
                                        "com.bribevan.androidradio.ATTR_SHUFFLE" to shuffle,
                                        "com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER" to playbackTrigger.name,
                                        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to premiumOnly,
                                        "com.bribevan.androidradio.ATTR_SONG_NAME" to title,
                                        "com.bribevan.androidradio.ATTR_ARTIST_NAME" to subtitle,
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to artworkUrl,
                                    )

                                    // Unlike toShow and toAlbum, this call passes false and a
                                    // bundle of extras.
                                    browseViewModel.handleAction(
                                        MediaBrowseViewModel.Action.MediaClicked(mediaId, false, extras)
                                    )
                                }

                                override fun toAddToMyPlaylist(mediaId: String) {
                                    // The intent is built from the media id only. Title and
                                    // artwork are not forwarded to the playlist screen.
                                    requireActivity().startActivity(AddToMyPlaylistActivity.getIntent(requireActivity(), mediaId))
                                }

                                override fun toShow(mediaId: String) {
                                    // Shows and albums are handed to the view model in the same
                                    // way, with true and no extras, so both routes behave alike
                                    // from here.
                                    browseViewModel.handleAction(
                                        MediaBrowseViewModel.Action.MediaClicked(mediaId, true)
                                    )
                                }

                                override fun toAlbum(mediaId: String) {
                                    browseViewModel.handleAction(
                                        MediaBrowseViewModel.Action.MediaClicked(mediaId, true)
                                    )
                                }

                                // The cast throws ClassCastException if the fragment is hosted by
                                // any other activity.
                                override fun toArtistPage(artist: String) {
                                    (requireActivity() as MainLauncherActivity).addFragmentToBackStack(
                                        fragment = ArtistPageFragment.newInstance(
                                            artistName = artist,
                                        )
                                    )
                                }

                                override fun toArtistMenuOptions(
                                    artistTags: List<String>,
                                    title: String,
                                    subtitle: String,
                                    thumbnail: Uri
                                ) {
                                    // Uri and List are converted to a String and an array, the
                                    // forms the dialog's newInstance accepts.
                                    GoToArtistMenuDialogFragment
                                        .newInstance(
                                            title = title,
                                            thumbnail = thumbnail.toString(),
                                            subtitle = subtitle,
                                            artistTags = artistTags.toTypedArray(),
                                        )
                                        .show((context as AppCompatActivity).supportFragmentManager, "GoToArtistMenuDialogFragment")
                                }

                                override fun toShareMenu(
                                    title: String,
                                    subtitle: String?,
                                    shareLink: String,
                                    thumbnail: Uri?,
                                    colors: GradientColors,
                                    tracking: ShareTrackingInfo?
                                ) {
                                    // build share options
                                    val shareTitle = getString(R.string.share_media)
                                    // A null subtitle becomes an empty string for the sticker, but
                                    // the dialog below still receives the original nullable
                                    // subtitle. The trailing false is passed to both the sticker
                                    // and the dialog.
                                    val shareInstagramSticker = ShareInstagramSticker(colors.topColorHex, colors.bottomColorHex, thumbnail.orEmpty(), title, subtitle.orEmpty(), false)
                                    ShareLinkDialogFragment.newInstance(
                                        title,
                                        shareLink,
                                        shareTitle,
                                        thumbnail,
                                        shareInstagramSticker,
                                        subtitle,
                                        false,
                                        tracking,
                                    )
                                        .show((context as AppCompatActivity).supportFragmentManager, "ShareBottomSheetDialogFragment")
                                }

                                override fun toLogin() {
                                    // The launch goes through the activity, so the result with
                                    // SettingsActivity.REQUEST_CODE arrives in the activity's
                                    // onActivityResult, not in this fragment.
                                    val intent = Intent(requireActivity(), SettingsActivity::class.java)
                                    requireActivity().startActivityForResult(intent, SettingsActivity.REQUEST_CODE)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
