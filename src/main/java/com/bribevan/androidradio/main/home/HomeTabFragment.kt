/*
 * Hosts the Home screen as a Compose view inside a tab fragment and links the screen's one-off
 * effects to the rest of the app. The HomeViewModel belongs to this fragment, while
 * MediaBrowseViewModel and CtaViewModel come from the activity, so media taps, actions and paywall
 * requests reach whoever observes them there. Link effects open through ChromeTabsUtil, and the
 * make-mix flows are shown on the child fragment manager. Reselecting the tab reaches the view
 * model as an intent.
 */
package com.bribevan.androidradio.main.home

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
import com.bribevan.androidradio.OnNavigationTabSelectedListener
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.makemix.MakeMixArtistsFragment
import com.bribevan.androidradio.makemix.MakeMixResultsArgs
import com.bribevan.androidradio.makemix.MakeMixResultsFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.setLifecycleAwareContent
import kotlinx.coroutines.CoroutineDispatcher
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The Home tab: the server's home sections (HomeRoute over HomeViewModel for "__HOME__"). Taps go
 * to the activity through the shared MediaBrowseViewModel, as on SpecialFragment.
 */
class HomeFragment : Fragment(), OnNavigationTabSelectedListener {
    /** Set by HomeFragment_MembersInjector (the Dagger graph); the Koin path leaves them unset. */
    lateinit var preferenceSettingsManager: PreferenceSettingsManager
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var defaultDispatcher: CoroutineDispatcher

    /**
     * The view model is lazy and scoped to this fragment; "__HOME__" becomes the mediaId in the
     * module's viewModel definition and is used only when the instance is first created.
     */
    private val viewModel: HomeViewModel by viewModel { parametersOf("__HOME__") }
    /**
     * Because it is activity-scoped, this is the same instance the activity and the other tabs
     * use; handing it an action is how effects here leave the fragment.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()
    private val ctaViewModel: CtaViewModel by activityViewModel()

    /**
     * Each call builds a fresh ComposeView; content is tied to viewLifecycleOwner rather than the
     * fragment because the view can be destroyed and rebuilt while the fragment lives on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(color = RJAppTheme.colorScheme.background, contentColor = RJAppTheme.colorScheme.onBackground) {
                        // Every callback takes an effect and only forwards its payload; the
                        // make-mix screens go on childFragmentManager, so they belong to this
                        // fragment and are destroyed with it.
                        HomeRoute(
                            viewModel = viewModel,
                            onBrowseMediaItem = { effect ->
                                mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.HandleMediaItem(effect.mediaItem))
                            },
                            onOpenLink = { effect -> ChromeTabsUtil.launchUri(requireContext(), Uri.parse(effect.url)) },
                            onHandleAction = { effect -> mediaBrowseViewModel.handleAction(effect.action) },
                            onCloseCtaFeed = { effect -> ctaViewModel.onCtaFeedCloseRequested(closeAction = effect.info) },
                            onOpenMakeMixArtists = { effect ->
                                MakeMixArtistsFragment.show(manager = childFragmentManager, args = effect.args)
                            },
                            onStartMakeMix = { effect ->
                                MakeMixResultsFragment.show(
                                    manager = childFragmentManager,
                                    args = MakeMixResultsArgs(artistIds = effect.artistIds),
                                )
                            },
                            onLaunchPaywall = { effect ->
                                mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.NavigateToPaywallScreen(effect.source))
                            },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }

    /**
     * The tab bar's callback becomes HomeIntent.TabReselected, so the view model, not the
     * fragment, decides what reselecting does.
     */
    override fun onNavigationTabSelected() = viewModel.onIntent(HomeIntent.TabReselected)
}
