/*
 * Hosts the My Music screen in a Compose view and turns its callbacks into app actions.
 * MyMusicViewModel belongs to this fragment, while MediaBrowseViewModel is shared with the
 * activity so play requests reach it. Item options open as dialogs on the parent fragment manager.
 * Their pin and unpin choices come back as fragment results, which onViewCreated feeds into the
 * view model as intents. Profile, recently played, settings, paywall and links are opened directly
 * from the callbacks.
 */
package com.bribevan.androidradio.main.mymusic

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment
import com.bribevan.androidradio.common.models.toMediaOptions
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.SettingsActivity
import com.bribevan.androidradio.util.getParcelableCompat
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The My Music tab: MyMusicScreenRoot over MyMusicViewModel. Playing and browsing go to the
 * activity through the shared MediaBrowseViewModel.
 */
class MyMusicFragment : Fragment() {
    private val viewModel: MyMusicViewModel by viewModel()
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(color = RJAppTheme.colorScheme.background, contentColor = RJAppTheme.colorScheme.onBackground) {
                        // The callbacks call requireActivity and requireContext only when fired,
                        // so they must not fire once the fragment is detached, or those calls
                        // throw.
                        MyMusicScreenRoot(viewModel, callbacks())
                    }
                }
            }
        }

    /**
     * The listener is registered on parentFragmentManager under REQUEST_KEY and bound to this
     * fragment's lifecycle, so a result is delivered only while the fragment is at least STARTED.
     * A later registration for the same key replaces this one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The options sheets are shown on parentFragmentManager, where their results come back;
        // pin and unpin go to the view model, which reports failures on this screen.
        setFragmentResultListener(MediaOptionsDialogFragment.REQUEST_KEY) { _, bundle ->
            when (val result = bundle.getParcelableCompat<MediaOptionsDialogFragment.OptionResult>(MediaOptionsDialogFragment.RESULT_KEY)) {
                is MediaOptionsDialogFragment.OptionResult.PinTrackClicked ->
                    viewModel.onIntent(MyMusicIntent.PinItemClicked(result.mediaId, result.itemType))
                is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked ->
                    viewModel.onIntent(MyMusicIntent.UnpinItemClicked(result.pinId))
                else -> Unit
            }
        }
    }

    /**
     * onPlayMedia drops null ids. Profile navigation builds a browsable item with the
     * "__PROFILE_ID__" id and hands it to the activity, which must implement FragmentDataHelper or
     * the cast throws. Recently played uses a safe cast, so on any other activity it does nothing.
     * Both options dialogs use one tag on parentFragmentManager, which is also where their results
     * arrive.
     */
    private fun callbacks() = MyMusicScreenCallbacks(
        onPlayMedia = { mediaId, browsable, extras ->
            if (mediaId != null) {
                mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.MediaClicked(mediaId, browsable, extras))
            }
        },
        onNavigateToProfile = {
            val profile = MediaDescriptionCompat.Builder().setMediaId("__PROFILE_ID__").build()
            (requireActivity() as FragmentDataHelper).onMediaItemSelected(
                MediaBrowserCompat.MediaItem(profile, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE),
            )
        },
        onNavigateToRecentlyPlayed = {
            (requireActivity() as? MainLauncherActivity)?.addFragmentToBackStack(RecentlyPlayedFragment.newInstance())
        },
        onNavigateToSettings = { SettingsActivity.launchSettingsActivity(requireContext()) },
        onShowMediaItemOptions = { item ->
            MediaOptionsDialogFragment.newInstance(item.toMediaOptions()).show(parentFragmentManager, "MediaOptionsDialogFragment")
        },
        onShowPinnedItemOptions = { options ->
            MediaOptionsDialogFragment.newInstance(options).show(parentFragmentManager, "MediaOptionsDialogFragment")
        },
        onShowRecentlyPlayedItemOptions = { item -> GlobalMediaItemMoreOptionsSheetFragment.showItem(item, parentFragmentManager) },
        onLaunchPaywall = { source -> PaywallActivity.launchPaywallActivity(requireContext(), source) },
        onLaunchLink = { link -> ChromeTabsUtil.launchUri(requireContext(), Uri.parse(link)) },
    )
}
