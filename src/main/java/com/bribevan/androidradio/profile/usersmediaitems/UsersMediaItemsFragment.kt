/*
 * Hosts a Compose screen that lists a user's media items, and sends that screen's navigation
 * events out of the fragment. A caller builds the fragment with newInstance, which stores the user
 * name and media type in its arguments. Those arguments then become the view model's creation
 * extras. Each screen callback does one of three things: it pops the back stack, hands an action
 * to the activity-scoped MediaBrowseViewModel, or starts ShareBadgeActivity.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.profile.profilePlaylistClicked
import com.bribevan.androidradio.profile.badges.share.ShareBadgeActivity
import com.bribevan.androidradio.profile.badges.share.ShareBadgeArgs
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class UsersMediaItemsFragment : Fragment() {

    /**
     * This view model is scoped to the host activity, not to this fragment, so the actions sent
     * below reach the instance the activity holds and outlive this fragment.
     */
    private val mediaBrowseViewModel by activityViewModel<MediaBrowseViewModel>()

    // The fragment arguments are handed to the view model as its creation extras.
    private val viewModel: UsersMediaItemsViewModel by viewModel(
        extrasProducer = { requireArguments().toCreationExtras(this) ?: defaultViewModelCreationExtras },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).apply {
            // The content uses viewLifecycleOwner rather than the fragment, because a fragment's
            // view can be destroyed and rebuilt while the fragment itself stays on the back stack.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // Each callback is wrapped in remember keyed on this fragment, so the
                        // lambda is created once per fragment instance. Recompositions then pass
                        // the same callback objects instead of fresh ones.
                        UsersMediaItemsScreenRoute(
                            viewModel = viewModel,
                            onUpClicked = remember(this@UsersMediaItemsFragment) {
                                {
                                    // This returns to the previous entry of the manager that holds
                                    // this fragment. The pop runs asynchronously, and it does
                                    // nothing if that back stack is empty.
                                    parentFragmentManager.popBackStack()
                                }
                            },
                            onNavigateToMedia = remember(this@UsersMediaItemsFragment) {
                                { mediaId: String ->
                                    mediaBrowseViewModel.handleAction(
                                        MediaBrowseViewModel.Action.MediaClicked(
                                            mediaId,
                                            true,
                                        ),
                                    )
                                }
                            },
                            onNavigateToPlaylist = remember(this@UsersMediaItemsFragment) {
                                { mediaId: String ->
                                    mediaBrowseViewModel.handleAction(profilePlaylistClicked(mediaId))
                                }
                            },
                            onNavigateToBadges = remember(this@UsersMediaItemsFragment) {
                                { userName: String? ->
                                    mediaBrowseViewModel.handleAction(
                                        MediaBrowseViewModel.Action.SeeAllBadges(
                                            userName
                                        )
                                    )
                                }
                            },
                            onNavigateToShareBadge = remember(this@UsersMediaItemsFragment) {
                                { badge: ShareBadgeArgs ->
                                    startActivity(
                                        ShareBadgeActivity.getIntent(
                                            requireContext(),
                                            badge,
                                        )
                                    )
                                }
                            },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "UsersMediaItemsFragment"

        /**
         * Both keys are prefixed with TAG, so USER_NAME_KEY becomes
         * "UsersMediaItemsFragment.USER_NAME_KEY". This keeps them distinct from other entries in
         * the same bundle.
         */
        const val USER_NAME_KEY = "$TAG.USER_NAME_KEY"
        const val MEDIA_TYPE_KEY = "$TAG.MEDIA_TYPE_KEY"

        /**
         * The bundle built here is the only source of the view model's extras, so whatever reads
         * it must use these same two keys.
         */
        fun newInstance(
            userName: String?,
            type: UsersMediaItemsViewModel.Type,
        ): UsersMediaItemsFragment {
            val fragment = UsersMediaItemsFragment()
            val args = Bundle()
            // A null userName is stored as a null entry under the key rather than being left out.
            args.putString(USER_NAME_KEY, userName)
            // The type goes in through putSerializable, so UsersMediaItemsViewModel.Type must be
            // Serializable for this call to accept it.
            args.putSerializable(MEDIA_TYPE_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }
}
