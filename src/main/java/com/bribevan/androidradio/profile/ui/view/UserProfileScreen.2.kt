package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileIntent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileUiState
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import kotlinx.collections.immutable.persistentListOf

/**
 * Lays out the top bar, the loading and error states and the profile page, and shows the
 * profile dialog when the loaded state carries one.
 */
@Composable
private fun UserProfileScreen(
    uiState: UserProfileUiState,
    onIntent: (UserProfileIntent) -> Unit,
    onUpClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (photoId: String) -> Unit,
    onSeeAllClicked: (type: UsersMediaItemsViewModel.Type, username: String) -> Unit,
    onArtistClicked: (username: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Kept here rather than inside ProfilePage because the top bar sits outside the page. The page
    // reports changes through onTitleVisibilityChange, and the title starts hidden.
    var titleVisible by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Null while loading or on error, so the top bar gets an empty title, no actions and no
        // badge until the profile loads.
        val content = (uiState as? UserProfileUiState.Success)?.content
        UserProfileTopBar(
            content = content,
            titleVisible = titleVisible,
            onUpClicked = onUpClicked,
            onMoreClicked = { onIntent(UserProfileIntent.MoreClicked) },
        )
        // Each branch takes weight(1f) so it fills the height left under the top bar. The Success
        // branch binds the loaded username into onSeeAllClicked, so the page only passes the type.
        when (uiState) {
            UserProfileUiState.Loading -> RJCircularIndicator(modifier = Modifier
                .weight(1f)
                .fillMaxWidth())

            UserProfileUiState.Error -> GeneralError(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                onRetry = { onIntent(UserProfileIntent.Retry) },
            )

            is UserProfileUiState.Success -> ProfilePage(
                content = uiState.content,
                onIntent = onIntent,
                onEditProfileClicked = onEditProfileClicked,
                onPhotoClicked = onPhotoClicked,
                onSeeAllClicked = { type -> onSeeAllClicked(type, uiState.content.username) },
                onArtistClicked = onArtistClicked,
                onTitleVisibilityChange = { titleVisible = it },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            )
        }
    }
    // Only the Success state carries a dialog state, and a null value means no dialog is shown. It
    // is placed after the Column rather than inside it.
    val dialogState = (uiState as? UserProfileUiState.Success)?.dialogState
    if (dialogState != null) {
        ProfileDialog(
            state = dialogState,
            onConfirm = { onIntent(UserProfileIntent.UnfollowConfirmed) },
            onDismiss = onEditProfileClicked,
        )
    }
}

@Composable
private fun UserProfileTopBar(
    content: UserProfileContent?,
    titleVisible: Boolean,
    onUpClicked: () -> Unit,
    onMoreClicked: () -> Unit,
) {
    // Falls back to an empty title when no profile is loaded.
    val title = content?.name.orEmpty()
    // The more action is only offered when the profile can be shared
    val topActions =
        if (content?.shareLink != null) {
            persistentListOf(
                AppBarAction.IconAction(
                    drawableRes = com.bribevan.core.designsystem.R.drawable.ic_more_vertical,
                    contentDescriptionRes = com.bribevan.androidradio.R.string.action_more,
                    onClick = onMoreClicked,
                ),
            )
        } else {
            // An empty list leaves the bar with no trailing actions.
            persistentListOf()
        }
    // titleTrailing stays null unless the content is present and verified, so unverified and
    // unloaded profiles get no badge.
    RJTopAppBar(
        title = title,
        onBackClicked = onUpClicked,
        actions = topActions,
        titleTrailing =
            content
                ?.takeIf(UserProfileContent::verified)
                ?.let {
                    {
                        androidx.compose.foundation.Image(
                            painter = androidx.compose.ui.res.painterResource(com.bribevan.core.designsystem.R.drawable.ic_verified),
                            contentDescription = androidx.compose.ui.res.stringResource(com.bribevan.androidradio.R.string.status_verified),
                            modifier = Modifier.size(16.dp),
                        )
                    }
                },
        titleVisible = titleVisible,
    )
}
