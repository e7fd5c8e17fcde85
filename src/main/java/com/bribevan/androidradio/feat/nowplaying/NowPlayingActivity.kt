/*
 * Hosts the now-playing Compose screen and turns the screen's navigation commands and its bottom
 * sheets' results into shown fragments, launched activities, or a finish that returns a result.
 * The screen root gets the Koin view model, a Navigator that hands every command to
 * processNavigationCmd, and a picture-in-picture flag mirrored from isInPipMode. Fragment result
 * listeners registered in onCreate react to the menu and view-info sheets. Picture-in-picture
 * depends on leavingForInAppNavigation, which startActivityForResult sets, onUserLeaveHint reads
 * and onPause clears, in that order. Paths that open another page hand MainLauncherActivity a
 * go-to-page intent whose media id is a kind prefix, a slash and a value, then finish.
 */
package com.bribevan.androidradio.feat.nowplaying

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Rational
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.common.pip.finishPipWhenAppReturnsToForeground
import com.bribevan.androidradio.common.pip.hasActiveCastSession
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.feat.nowplaying.navigation.NowPlayingBottomSheetDestination
import com.bribevan.androidradio.feat.nowplaying.navigation.NowPlayingToDestination
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.ui.SleepTimerDialogFragment
import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingScreenRoot
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.AddToPlaylist
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.GoToArtist
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.GoToPodcastShow
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.HideFromSuggested
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.MenuAction
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.NowPlayingMenuBottomSheetFragment
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.Pin
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RemoveFromMyMusicLibrary
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.SaveToMyMusicLibrary
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.Share
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.SleepTimer
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.UnhideFromSuggested
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.Unpin
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.ViewInfo
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.lyrics.LyricsBottomSheetFragment
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue.NowPlayingQueueBottomSheetFragment
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist.TracklistBottomSheetFragment
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoBottomSheetFragment
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingViewModel
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.SettingsActivity
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.navigation.NavCommand
import com.bribevan.core.navigation.Navigator
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the artist-choice dialog's callback, so a name picked in that dialog comes back
 * through onGoToArtist.
 */
class NowPlayingActivity :
    AppCompatActivity(),
    GoToArtistMenuDialogFragment.Callback {

    /**
     * Set when another activity is started through [startActivityForResult], so that
     * [onUserLeaveHint] does not enter picture-in-picture for in-app navigation.
     * Reset in [onPause].
     */
    private var leavingForInAppNavigation = false

    /**
     * Created lazily by Koin on first access and shared by the screen root, the menu result
     * listener and the picture-in-picture check.
     */
    private val nowPlayingViewModel by viewModel<NowPlayingViewModel>()

    /**
     * Kept as a flow so that a mode change recomposes the screen; written only in onCreate and
     * onPictureInPictureModeChanged.
     */
    private val isInPipMode = MutableStateFlow(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContent so the window draws behind the system bars
        // from the first frame.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        finishPipWhenAppReturnsToForeground()

        // Registered on every creation with this activity as lifecycle owner, so results from
        // sheets restored after recreation still have a listener; results are delivered only while
        // the activity is at least started.
        setFragmentListeners()
        // Seeds the flow with the window's current mode so the first composition does not assume
        // the default false after a recreation inside picture-in-picture.
        isInPipMode.value = isInPictureInPictureMode
        setContent {
            RJAppTheme {
                // Collection pauses below the started state; each new value recomposes
                // NowPlayingScreenRoot with the updated flag.
                val isInPip = isInPipMode.collectAsStateWithLifecycle()
                NowPlayingScreenRoot(
                    modifier = Modifier.fillMaxSize(),
                    viewModel = nowPlayingViewModel,
                    navigator = object : Navigator {
                        // Every command the screen issues takes this single route, so
                        // processNavigationCmd is the only place destinations are mapped.
                        override fun navigate(cmd: NavCommand<*>) {
                            processNavigationCmd(cmd)
                        }
                    },
                    isInPipMode = isInPip.value,
                )
            }
        }
    }

    /**
     * The platform's Activity also sends plain startActivity calls through this overload, so any
     * launch from this activity sets the flag, not only launches that expect a result.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        leavingForInAppNavigation = true
        super.startActivityForResult(intent, requestCode, options)
    }

    /** Settings hands back its profile row's tap: the profile opens on the main screen, as an artist's page does. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the settings request code with the profile extra set to true; a null data
        // intent fails the == true test and changes nothing.
        if (requestCode == SettingsActivity.REQUEST_CODE && data?.getBooleanExtra(SettingsActivity.NAVIGATE_TO_PROFILE_KEY, false) == true) {
            startActivity(
                Intent(this, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
                    .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__PROFILE_ID__"),
            )
            // Finishing removes Now Playing so the main screen showing the profile is what the
            // user sees.
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The platform calls onUserLeaveHint before onPause, so the flag is read first and then
        // cleared; a later Home press from this screen can then enter picture-in-picture again.
        leavingForInAppNavigation = false
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        // Don't enter PiP while a cast session is active.
        if (nowPlayingViewModel.isVideoPlaying.value &&
            !leavingForInAppNavigation &&
            !hasActiveCastSession()
        ) {
            // The aspect ratio is fixed at 16:9 whatever the video's own shape.
            val params = PictureInPictureParams
                .Builder()
                .setAspectRatio(
                    Rational(16, 9),
                ).build()
            // The resulting mode change comes back through onPictureInPictureModeChanged, which
            // updates the flow the screen observes.
            enterPictureInPictureMode(params)
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Pushes the new mode to the Compose screen, which reads it through isInPip.
        isInPipMode.value = isInPictureInPictureMode
    }

    override fun finish() {
        super.finish()
        // Called after every finish, including the Pop, Event and go-to-page paths, so the
        // activity closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    /**
     * BottomSheet and To commands must carry this feature's destination types; the casts below
     * throw ClassCastException for any other destination.
     */
    private fun processNavigationCmd(cmd: NavCommand<*>) {
        when (cmd) {
            is NavCommand.BottomSheet -> {
                when (val destination = cmd.destination as NowPlayingBottomSheetDestination) {
                    NowPlayingBottomSheetDestination.MoreOptions -> {
                        NowPlayingMenuBottomSheetFragment.show(supportFragmentManager)
                    }

                    NowPlayingBottomSheetDestination.Queue -> {
                        NowPlayingQueueBottomSheetFragment.show(supportFragmentManager)
                    }

                    is NowPlayingBottomSheetDestination.Lyrics -> {
                        // Lyrics and track list sheets both build their header from the same
                        // format resource, filled with the destination's title and then its
                        // subtitle.
                        val title = getString(
                            R.string.now_playing_title_format,
                            destination.title,
                            destination.subtitle,
                        )
                        LyricsBottomSheetFragment.show(
                            manager = supportFragmentManager,
                            title = title,
                        )
                    }

                    is NowPlayingBottomSheetDestination.TrackList -> {
                        // The track list sheet receives the full destination payload, both the
                        // plain and the synced track lists, plus the description.
                        TracklistBottomSheetFragment.show(
                            manager = supportFragmentManager,
                            mediaId = destination.mediaId,
                            title = getString(
                                R.string.now_playing_title_format,
                                destination.title,
                                destination.subtitle,
                            ),
                            trackList = destination.trackList,
                            trackListSynced = destination.trackListSynced,
                            description = destination.desc,
                        )
                    }
                }
            }

            is NavCommand.Dialog -> {
                // Dialog and Replace commands are not handled here; sending either from the screen
                // crashes with this exception.
                throw UnsupportedOperationException("$cmd not supported.")
            }

            is NavCommand.Replace -> {
                throw UnsupportedOperationException("$cmd not supported.")
            }

            is NavCommand.To -> {
                // Each branch either opens something on top of this activity or, for Event,
                // returns a result and closes it.
                when (val destination = cmd.destination as NowPlayingToDestination) {
                    is NowPlayingToDestination.AddToPlaylist -> {
                        // Opening the playlist picker goes through startActivityForResult, so it
                        // sets leavingForInAppNavigation and blocks picture-in-picture on the way
                        // out.
                        AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(this, destination.mediaId)
                    }

                    is NowPlayingToDestination.Web -> {
                        ChromeTabsUtil.launchLink(
                            context = this,
                            link = destination.url,
                        )
                    }

                    is NowPlayingToDestination.Paywall -> {
                        PaywallActivity.launchPaywallActivity(
                            context = this,
                            source = destination.source,
                        )
                    }

                    NowPlayingToDestination.Settings -> {
                        SettingsActivity.launchSettingsActivity(this)
                    }

                    is NowPlayingToDestination.PremiumContent -> {
                        // Premium content opens as a sheet over this activity, unlike the paywall
                        // and settings, which start new activities.
                        PremiumContentSheetFragment.show(
                            manager = supportFragmentManager,
                            title = destination.title,
                            subtitle = destination.subtitle,
                            artworkUrl = destination.artworkUrl,
                        )
                    }

                    is NowPlayingToDestination.Event -> {
                        // Instead of starting a page itself, this hands the caller a media id such
                        // as "__EVENT_ID__/abc" for a link "abc" and lets the caller open it.
                        val resultIntent = Intent().apply {
                            putExtra(
                                "com.bribevan.androidradio.ATTR_MEDIA_ID",
                                "__EVENT_ID__/${destination.link}",
                            )
                        }

                        // The result must be set before finish, or the caller receives no data.
                        setResult(RESULT_OK, resultIntent)

                        finish()
                    }
                }
            }

            is NavCommand.Pop -> finish()
        }
    }

    /**
     * Reached from the artist-choice dialog and directly from the menu when at most one artist tag
     * exists; the artist name "X" becomes the media id "__ARTIST_NAME__/X".
     */
    override fun onGoToArtist(artistName: String) {
        val intent = Intent(this, MainLauncherActivity::class.java).apply {
            action = "com.bribevan.androidradio.ACTION_GO_TO_PAGE"
            putExtra(
                "com.bribevan.androidradio.MEDIA_ID",
                "__ARTIST_NAME__/$artistName",
            )
        }
        startActivity(intent)
        // Closing here leaves the main screen showing the artist page in front.
        finish()
    }

    private fun setFragmentListeners() {
        // A missing or empty tag is ignored and the sheet's result does nothing; a non-empty tag
        // is returned to the caller under EXTRA_TAG and this activity closes.
        supportFragmentManager.setFragmentResultListener(
            "ViewInfoBottomSheet.REQUEST_KEY",
            this,
        ) { _, resultBundle ->
            val tag = resultBundle
                .getString("ViewInfoBottomSheet.RESULT_TAG")
                .takeUnless { it.isNullOrEmpty() }
                ?: return@setFragmentResultListener
            setResult(RESULT_OK, Intent().putExtra(EXTRA_TAG, tag))
            finish()
        }

        supportFragmentManager.setFragmentResultListener(
            "NowPlayingMenuBottomSheet.REQUEST_KEY",
            this,
        ) { _, resultBundle ->
            val menuAction =
                resultBundle.getParcelableCompat("NowPlayingMenuBottomSheet.RESULT_KEY", MenuAction::class.java)

            when (menuAction) {
                is AddToPlaylist -> {
                    nowPlayingViewModel.addToPlaylistClicked()
                }

                is GoToArtist -> {
                    val artist = menuAction.artist
                    val song = menuAction.song
                    val thumbnail = menuAction.thumbnail
                    // A null tag list is treated as empty, so the fallback below can still use the
                    // plain artist name.
                    val tags = menuAction.artistTags.orEmpty()

                    // With multiple tags the user picks one in a dialog whose choice returns
                    // through onGoToArtist; otherwise the first tag is used, or the artist name
                    // when there are none, so empty tags with artist "X" go straight to "X".
                    if (tags.hasMultipleItems()) {
                        GoToArtistMenuDialogFragment.newInstance(
                            title = song,
                            subtitle = artist,
                            thumbnail = thumbnail.toString(),
                            artistTags = tags.toTypedArray(),
                            enableImmersiveMode = true,
                        ).show(supportFragmentManager, "GoToArtistMenuDialogFragment")
                    } else {
                        onGoToArtist(tags.firstOrNull() ?: artist)
                    }
                }

                is GoToPodcastShow -> {
                    // Uses the same go-to-page hand-off as artists, with a podcast show prefix
                    // before the link.
                    val podcastShowLink = menuAction.podcastShowLink
                    startActivity(
                        Intent(this, MainLauncherActivity::class.java).apply {
                            action = "com.bribevan.androidradio.ACTION_GO_TO_PAGE"
                            putExtra(
                                "com.bribevan.androidradio.MEDIA_ID",
                                "__PODCAST_SHOW_ID__/$podcastShowLink",
                            )
                        },
                    )
                    finish()
                }

                is RemoveFromMyMusicLibrary -> {
                    // Remove and Save both call the same method with only the media id, so the
                    // direction of the change is decided inside the view model.
                    nowPlayingViewModel.updateMyMusicLibrary(menuAction.mediaId)
                }

                is SaveToMyMusicLibrary -> {
                    nowPlayingViewModel.updateMyMusicLibrary(menuAction.mediaId)
                }

                is Pin -> {
                    // Pin and Unpin pass the whole menu action, not just an id, to the view model.
                    nowPlayingViewModel.pinItem(menuAction)
                }

                is Unpin -> {
                    nowPlayingViewModel.unpinItem(menuAction)
                }

                is HideFromSuggested -> {
                    // Hide and Unhide differ only in the boolean passed with the media id.
                    nowPlayingViewModel.setHideSuggestedTrack(menuAction.mediaId, true)
                }

                is UnhideFromSuggested -> {
                    nowPlayingViewModel.setHideSuggestedTrack(menuAction.mediaId, false)
                }

                is Share -> {
                    ShareLinkDialogFragment
                        .newInstance(
                            dialogTitle = menuAction.title,
                            shareBody = menuAction.shareLink,
                            chooserTitle = getString(R.string.share_media),
                            imageUri = menuAction.thumbnail ?: menuAction.artwork,
                            instagramSticker = ShareInstagramSticker(
                                menuAction.colors.topColor,
                                menuAction.colors.bottomColor,
                                menuAction.artwork,
                                menuAction.title,
                                menuAction.subtitle,
                            ),
                            subtitle = menuAction.subtitle,
                            isNowPlaying = true,
                            tracking = menuAction.tracking,
                        ).show(supportFragmentManager, "ShareBottomSheetDialogFragment")
                }

                // SleepTimer and ViewInfo carry no data and are matched as single objects, not by
                // type.
                SleepTimer -> {
                    SleepTimerDialogFragment.show(supportFragmentManager)
                }

                // The view-info sheet's own result is handled by the first listener registered in
                // setFragmentListeners.
                ViewInfo -> {
                    ViewInfoBottomSheetFragment.show(supportFragmentManager)
                }

                // Makes the when exhaustive over the nullable action so a null result is a no-op.
                null -> Unit
            }
        }
    }

    companion object {
        const val EXTRA_TOOLBAR_TITLE = "com.bribevan.androidradio.TOOLBAR_TITLE"

        /**
         * Key under which the view-info tag is returned to the caller's result intent.
         */
        const val EXTRA_TAG = "tag"
    }
}
