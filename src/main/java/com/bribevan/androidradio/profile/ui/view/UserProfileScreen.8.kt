package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileDialog
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
private fun ProfileDialog(
    state: DialogState<UserProfileDialog>,
    onUnfollowConfirmed: () -> Unit,
    onEditProfileClicked: () -> Unit,
) {
    when (state.dialog) {
        UserProfileDialog.UsernameRequired -> RJAlertDialog(
            onDismissRequest = state::dismiss,
            title = stringResource(R.string.update_profile),
            message = stringResource(R.string.update_profile_desc),
            primaryButton = DialogButtonConfig(
                text = stringResource(R.string.edit_profile),
                onClick = remember(state, onEditProfileClicked) {
                    {
                        // Dismissing first closes the dialog before the edit-profile callback
                        // runs, so it is not still showing if that callback navigates away.
                        state.dismiss()
                        onEditProfileClicked()
                    }
                },
            ),
            secondaryButton = DialogButtonConfig(
                text = stringResource(R.string.cancel),
                onClick = state::dismiss,
            ),
        )

        UserProfileDialog.ConfirmUnfollow -> RJAlertDialog(
            onDismissRequest = state::dismiss,
            message = stringResource(R.string.unfollow_dialog_title),
            primaryButton = DialogButtonConfig(
                text = stringResource(R.string.unfollow_dialog_btn),
                onClick = onUnfollowConfirmed,
            ),
            secondaryButton = DialogButtonConfig(
                text = stringResource(R.string.cancel),
                onClick = state::dismiss,
            ),
        )
    }
}

@Preview(showBackground = true, name = "UserProfile My Profile")
@Composable
private fun UserProfileScreenMyProfilePreview() {
    RJPreviewAppTheme {
        UserProfileContent(
            uiState = UserProfileUiState(
                username = "preview_user",
                userPhotoUrl = null,
                email = "preview_user@example.com",
                isDetailsLoading = false,
                following = previewFollowing,
                followLists = previewFollowLists,
                currentUserId = "1",
                isLoading = false,
            ),
            listeningContent = {},
            followingContent = { _ -> },
            onFollowClicked = {},
            onUnfollowConfirmed = {},
            onEditProfileClicked = {},
            onMoreClicked = {},
            onVideoPlayClicked = {},
            onSupportProfileClicked = {},
        )
    }
}

/**
 * Same data as the previous preview except currentUserId is "2" instead of "1".
 */
@Preview(showBackground = true, name = "UserProfile Other User")
@Composable
private fun UserProfileScreenOtherProfilePreview() {
    RJPreviewAppTheme {
        UserProfileContent(
            uiState = UserProfileUiState(
                username = "preview_user",
                userPhotoUrl = null,
                email = "preview_user@example.com",
                isDetailsLoading = false,
                following = previewFollowing,
                followLists = previewFollowLists,
                currentUserId = "2",
                isLoading = false,
            ),
            listeningContent = {},
            followingContent = { _ -> },
            onFollowClicked = {},
            onUnfollowConfirmed = {},
            onEditProfileClicked = {},
            onMoreClicked = {},
            onVideoPlayClicked = {},
            onSupportProfileClicked = {},
        )
    }
}

@Preview(showBackground = true, name = "UserProfile Listening")
@Composable
private fun UserProfileScreenListeningPreview() {
    RJPreviewAppTheme {
        // No email or currentUserId is set here, and the following set and follow lists are empty.
        UserProfileContent(
            uiState = UserProfileUiState(
                username = "preview_user",
                userPhotoUrl = null,
                isDetailsLoading = false,
                following = emptySet(),
                followLists = FollowLists(),
                isLoading = false,
            ),
            listeningContent = {},
            followingContent = { _ -> },
            onFollowClicked = {},
            onUnfollowConfirmed = {},
            onEditProfileClicked = {},
            onMoreClicked = {},
            onVideoPlayClicked = {},
            onSupportProfileClicked = {},
        )
    }
}

/**
 * username, photo and email are left at their defaults, and the lists are empty.
 */
@Preview(showBackground = true, name = "UserProfile No Username")
@Composable
private fun UserProfileScreenNoUsernamePreview() {
    RJPreviewAppTheme {
        UserProfileContent(
            uiState = UserProfileUiState(
                isDetailsLoading = false,
                following = emptySet(),
                followLists = FollowLists(),
                isLoading = false,
            ),
            listeningContent = {},
            followingContent = { _ -> },
            onFollowClicked = {},
            onUnfollowConfirmed = {},
            onEditProfileClicked = {},
            onMoreClicked = {},
            onVideoPlayClicked = {},
            onSupportProfileClicked = {},
        )
    }
}

@Preview(showBackground = true, name = "UserProfile Loading")
@Composable
private fun UserProfileScreenLoadingPreview() {
    RJPreviewAppTheme {
        // Both isLoading and isDetailsLoading are set, so this shows the fully loading state
        // through UserProfileScreenStateView rather than UserProfileContent.
        UserProfileScreenStateView(uiState = UserProfileUiState(isLoading = true, isDetailsLoading = true))
    }
}

@Preview(showBackground = true, name = "UserProfile Error")
@Composable
private fun UserProfileScreenErrorPreview() {
    RJPreviewAppTheme {
        // Only errorMessage is set, and both loading flags are false.
        UserProfileScreenStateView(
            uiState = UserProfileUiState(
                errorMessage = "Something went wrong",
                isLoading = false,
                isDetailsLoading = false,
            ),
        )
    }
}

@Preview(showBackground = true, name = "UserProfile Dialog Unfollow")
@Composable
private fun ProfileDialogUnfollowPreview() {
    RJPreviewAppTheme {
        // following contains "2", the same id as userIdPendingUnfollow, so the unfollow dialog is
        // shown for a user who is actually followed.
        ProfileDialogContent(
            uiState = UserProfileUiState(
                following = setOf("2"),
                userIdPendingUnfollow = "2",
                activeDialog = UserProfileDialog.ConfirmUnfollow,
            ),
            onUnfollowConfirmed = {},
            onEditProfileClicked = {},
        )
    }
}

@Preview(showBackground = true, name = "UserProfile Dialog Username Required")
@Composable
private fun ProfileDialogUsernameRequiredPreview() {
    RJPreviewAppTheme {
        // Only activeDialog is set, and the rest of the state keeps its defaults.
        ProfileDialogContent(
            uiState = UserProfileUiState(
                activeDialog = UserProfileDialog.UsernameRequired,
            ),
            onUnfollowConfirmed = {},
            onEditProfileClicked = {},
        )
    }
}

/**
 * Ids "2" and "3" match the users in previewFollowLists.following. User "2" is also a follower,
 * while follower "4" is not followed, so both the mutual and the one-way case appear.
 */
private val previewFollowing = setOf("2", "3")

private val previewFollowLists = FollowLists(
    followers = listOf(
        zemuel.domain.model.user.User(id = "2", username = "follower_one"),
        zemuel.domain.model.user.User(id = "4", username = "follower_two"),
    ),
    following = listOf(
        zemuel.domain.model.user.User(id = "2", username = "follower_one"),
        zemuel.domain.model.user.User(id = "3", username = "followed_one"),
    ),
)
