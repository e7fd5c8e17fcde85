package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.icon.PremiumBadge
import com.bribevan.core.ui.image.LazyImage

@Composable
private fun ProfilePhoto(
    url: String?,
    premium: Boolean,
    size: Dp,
    onClick: () -> Unit,
) {
    // The image fills this box and the badge is drawn after it, so the badge sits on top at the
    // bottom-end corner; drawing it first would let the photo cover it.
    Box(modifier = Modifier.size(size)) {
        // Clipping before the background and the click keeps both the fill and the touch ripple
        // inside the circle. A null, failed or loading URL all show the same default user icon.
        LazyImage(
            url = url,
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(RJAppTheme.colorScheme.surface)
                // Clickable only when there is an image URL.
                .clickable(enabled = url != null, onClick = onClick),
            contentScale = ContentScale.Crop,
            placeholder = R.drawable.ic_default_user_gray_24dp,
            error = R.drawable.ic_default_user_gray_24dp,
            fallback = R.drawable.ic_default_user_gray_24dp,
        )
        if (premium) {
            PremiumBadge(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(RJAppTheme.dimensions.badgeLarge),
            )
        }
    }
}

/**
 * Three equal-width stats. Each one can open its list only when the content says that list is
 * non-empty.
 */
@Composable
private fun ProfileStats(
    content: UserProfileContent,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each stat takes weight 1f, so the three columns split the width evenly however long their
    // numbers are.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The remembered lambda stays the same instance across recompositions and is rebuilt only
        // when onSeeAllClicked changes.
        ProfileStat(
            count = content.followersCount,
            label = stringResource(R.string.followers),
            enabled = content.hasFollowers,
            onClick = remember(onSeeAllClicked) {
                { onSeeAllClicked(UsersMediaItemsViewModel.Type.FOLLOWERS) }
            },
            modifier = Modifier.weight(1f),
        )
        ProfileStat(
            count = content.followingCount,
            label = stringResource(R.string.following),
            enabled = content.hasFollowing,
            onClick = remember(onSeeAllClicked) {
                { onSeeAllClicked(UsersMediaItemsViewModel.Type.FOLLOWING) }
            },
            modifier = Modifier.weight(1f),
        )
        ProfileStat(
            count = content.playlistsCount.toString(),
            label = stringResource(R.string.playlists),
            enabled = content.hasPlaylists,
            onClick = remember(onSeeAllClicked) {
                { onSeeAllClicked(UsersMediaItemsViewModel.Type.PLAYLISTS) }
            },
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun ProfileStat(
    count: String,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The stat acts as a button, clickable only when enabled.
    Column(
        modifier = modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJText(
            text = count,
            style = RJAppTheme.typography.titleEmphasizedMedium,
            maxLines = 1,
        )
        // The label gets at most a third of the row, so a long translation is cut with an ellipsis
        // rather than wrapped.
        RJText(
            text = label,
            style = RJAppTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
