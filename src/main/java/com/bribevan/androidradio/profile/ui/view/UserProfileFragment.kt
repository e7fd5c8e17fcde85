/*
 * Hosts the Compose profile screen inside a fragment and turns its user events into navigation.
 * Koin supplies two view models: a profile one scoped to this fragment and keyed by the optional
 * user name argument, and a browse one shared at activity level. Most callbacks become
 * MediaBrowseViewModel actions, while going up, editing, the photo viewer and sharing are handled
 * here through fragment managers or an activity launch. Create instances through newInstance so
 * the user name lands in the arguments bundle that the view model factory reads.
 */
package com.bribevan.androidradio.profile.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.profile.profilePlaylistClicked
import com.bribevan.androidradio.profile.share.ui.ShareProfileDialogFragment
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileViewModel
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A user's profile page; without a user name, the signed-in user's own. See-all lists, playlists and
 * media go to the activity's [MediaBrowseViewModel].
 */
class UserProfileFragment : Fragment() {

    /**
     * Scoped to the host activity, so this instance is shared with anything else in that activity
     * that asks for it. Actions sent here are handled outside this fragment.
     */
    private val mediaBrowseViewModel by activityViewModel<MediaBrowseViewModel>()
    /**
     * The parameter lambda runs on first access, when arguments are read. A missing key or a null
     * stored value both yield null, which is passed straight to the view model.
     */
    private val viewModel: UserProfileViewModel by viewModel { parametersOf(arguments?.getString(USER_NAME_KEY)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Receives viewLifecycleOwner, the owner tied to this view rather than to the
            // fragment, which can outlive its view while on the back stack.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(color = RJAppTheme.colorScheme.background, contentColor = RJAppTheme.colorScheme.onBackground) {
                        // Up pops parentFragmentManager, the manager that holds this fragment. The
                        // photo and share dialogs use childFragmentManager, so this fragment owns
                        // them.
                        UserProfileRoute(
                            viewModel = viewModel,
                            onUpClicked = { parentFragmentManager.popBackStack() },
                            onEditProfileClicked = { EditProfileActivity.launchEditProfileActivity(requireContext()) },
                            onPhotoClicked = { url -> FullScreenProfileImage.show(url, childFragmentManager) },
                            onSeeAllClicked = { type, userName -> mediaBrowseViewModel.handleAction(type.toSeeAllAction(userName)) },
                            onArtistClicked = { id -> mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.MediaClicked(id, true)) },
                            onNavigateToPlaylist = { id -> mediaBrowseViewModel.handleAction(profilePlaylistClicked(id)) },
                            onBrowseMediaItem = { id, browsable, extras ->
                                mediaBrowseViewModel.handleAction(MediaBrowseViewModel.Action.MediaClicked(id, browsable, extras))
                            },
                            onShareProfile = { link, userName, photoUrl ->
                                ShareProfileDialogFragment.newInstance(link, userName, photoUrl)
                                    .show(childFragmentManager, ShareProfileDialogFragment.TAG)
                            },
                            modifier = Modifier.fillMaxSize().statusBarsPadding(),
                        )
                    }
                }
            }
        }

    companion object {
        const val USER_NAME_KEY = "com.bribevan.androidradio.ATTR_USER_NAME"

        /**
         * The user name is stored even when null, so getString returns null and the profile view
         * model receives no user name.
         */
        fun newInstance(userName: String?) = UserProfileFragment().apply { arguments = bundleOf(USER_NAME_KEY to userName) }
    }
}

/**
 * Maps each list type to the matching see-all action for that user. Because this when is an
 * expression with no else branch, it must cover every Type value, so a new value won't compile
 * until it is mapped here.
 */
internal fun UsersMediaItemsViewModel.Type.toSeeAllAction(userName: String): MediaBrowseViewModel.Action = when (this) {
    UsersMediaItemsViewModel.Type.PLAYLISTS -> MediaBrowseViewModel.Action.SeeAllPlaylists(userName)
    UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS -> MediaBrowseViewModel.Action.SeeAllArtists(userName)
    UsersMediaItemsViewModel.Type.FOLLOWING -> MediaBrowseViewModel.Action.SeeAllFollowing(userName)
    UsersMediaItemsViewModel.Type.FOLLOWERS -> MediaBrowseViewModel.Action.SeeAllFollowers(userName)
    UsersMediaItemsViewModel.Type.BADGES -> MediaBrowseViewModel.Action.SeeAllBadges(userName)
}
