/*
 * Hosts a Compose screen inside a fragment by returning a ComposeView whose content is
 * SpecialRoute, wrapped in the app theme and a background Surface. A HomeViewModel scoped to this
 * fragment and keyed by the media id argument supplies the screen's state. Effects the screen
 * emits come back through callbacks. Media, paywall and generic actions go to the activity-scoped
 * MediaBrowseViewModel, and CTA close requests go to CtaViewModel. Links open in a Chrome custom
 * tab, and make-mix flows open as child fragments.
 */
package com.bribevan.androidradio.fragments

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
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.main.home.HomeViewModel
import com.bribevan.androidradio.main.home.SpecialRoute
import com.bribevan.androidradio.makemix.MakeMixArtistsFragment
import com.bribevan.androidradio.makemix.MakeMixResultsArgs
import com.bribevan.androidradio.makemix.MakeMixResultsFragment
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SpecialFragment : Fragment() {
    /**
     * The arguments bundle must carry this key before the view model below is first created,
     * because its factory reads mediaId.
     */
    private val mediaId: String by requireArgString("com.bribevan.androidradio.ATTR_MEDIA_ID")
    /**
     * May be absent; a null title is handed unchanged to SpecialRoute.
     */
    private val title: String? by getArgString("com.bribevan.androidradio.ATTR_LINK_TITLE")

    /**
     * Koin passes mediaId as a creation parameter, so each fragment instance gets a view model
     * bound to its own media id. The parameter is read only when the view model is first created.
     */
    private val viewModel: HomeViewModel by viewModel { parametersOf(mediaId) }

    /**
     * Activity-scoped, so actions sent here are handled by the instance shared with the activity
     * rather than one tied to this fragment.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()
    private val ctaViewModel: CtaViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            // Passing viewLifecycleOwner ties the composition to the view's lifetime, which ends
            // before the fragment's while it sits on the back stack.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // Up pops the parent manager's stack, removing this screen. Make-mix
                        // screens use childFragmentManager, so they belong to this fragment. The
                        // start flow wraps effect.artistIds into MakeMixResultsArgs, while the
                        // artists flow forwards effect.args as is.
                        SpecialRoute(
                            viewModel = viewModel,
                            title = title,
                            onUpClicked = {
                                parentFragmentManager.popBackStack()
                            },
                            onBrowseMediaItem = { effect ->
                                mediaBrowseViewModel.handleAction(
                                    MediaBrowseViewModel.Action.HandleMediaItem(effect.mediaItem)
                                )
                            },
                            onOpenLink = { effect ->
                                val uri = Uri.parse(effect.url)
                                ChromeTabsUtil.launchUri(requireContext(), uri)
                            },
                            onHandleAction = { effect ->
                                mediaBrowseViewModel.handleAction(effect.action)
                            },
                            onCloseCtaFeed = { effect ->
                                ctaViewModel.onCtaFeedCloseRequested(closeAction = effect.info)
                            },
                            onOpenMakeMixArtists = { effect ->
                                MakeMixArtistsFragment.show(
                                    manager = childFragmentManager,
                                    args = effect.args
                                )
                            },
                            onStartMakeMix = { effect ->
                                MakeMixResultsFragment.show(
                                    manager = childFragmentManager,
                                    args = MakeMixResultsArgs(artistIds = effect.artistIds)
                                )
                            },
                            onLaunchPaywall = { effect ->
                                mediaBrowseViewModel.handleAction(
                                    MediaBrowseViewModel.Action.NavigateToPaywallScreen(source = effect.source)
                                )
                            },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }
}
