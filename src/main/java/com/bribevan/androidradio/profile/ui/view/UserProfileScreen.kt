package com.bribevan.androidradio.profile.ui.view

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileSideEffect
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileViewModel
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects

@Suppress("LongParameterList")
@Composable
fun UserProfileRoute(
    viewModel: UserProfileViewModel,
    onUpClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (String) -> Unit,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type, String) -> Unit,
    onArtistClicked: (String) -> Unit,
    onNavigateToPlaylist: (String) -> Unit,
    onBrowseMediaItem: (String, Boolean, Bundle) -> Unit,
    onShareProfile: (shareLink: String, username: String, photoUrl: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Side-effect handling lives here, outside state, so a new UserProfileSideEffect type also
    // needs a branch here.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects { effect ->
        when (effect) {
            is UserProfileSideEffect.NavigateToPlaylist -> onNavigateToPlaylist(effect.mediaId)
            is UserProfileSideEffect.BrowseMediaItem ->
                onBrowseMediaItem(effect.mediaId, effect.browsable, effect.extras)
            is UserProfileSideEffect.ShowShareSheet ->
                onShareProfile(effect.shareLink, effect.username, effect.photoUrl)
        }
    }
    // Playlist, browse and share callbacks are not passed down; those actions reach the screen's
    // host only as side effects from the view model.
    UserProfileScreen(
        state = state,
        onIntent = viewModel::onIntent,
        onUpClicked = onUpClicked,
        onEditProfileClicked = onEditProfileClicked,
        onPhotoClicked = onPhotoClicked,
        onSeeAllClicked = onSeeAllClicked,
        onArtistClicked = onArtistClicked,
        modifier = modifier,
    )
}

/** Large profile photo size. */
private val PHOTO_SIZE_LARGE = 100.dp

/** Profile photo size on narrow screens. */
private val PHOTO_SIZE_MEDIUM = 80.dp

/** Profile photo size on very narrow screens. */
private val PHOTO_SIZE_SMALL = 60.dp

private const val ARTISTS_COLUMNS = 4

/**
 * Size of the top-listener badge and how far it overhangs the photo's bottom-trailing
 * corner, both as fractions of the header stats photo diameter.
 */
private const val TOP_LISTENER_BADGE_SIZE_FRACTION = 0.45f
/**
 * With the 100dp large photo, the badge is 45dp across and overhangs the corner by 12.5dp.
 */
private const val TOP_LISTENER_BADGE_OVERHANG_FRACTION = 0.125f

// Below 390dp, shrink the stats photo so all three photo–label pairs fit on one row;
// on very narrow screens (< 320dp) shrink further.
private val MEDIUM_PHOTO_MAX_SCREEN_WIDTH = 390.dp
/**
 * Keep this below MEDIUM_PHOTO_MAX_SCREEN_WIDTH so the small range sits inside the medium one.
 */
private val SMALL_PHOTO_MAX_SCREEN_WIDTH = 320.dp
