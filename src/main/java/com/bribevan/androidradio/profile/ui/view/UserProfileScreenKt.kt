package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.utils.composeui.pxToDpCompose

// Profile identity block: name, handle with verified badge, "follows you" note and stats.
@Composable
private fun ProfileIdentity(
    content: UserProfileContent,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    onNamePositioned: (LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The name's layout coordinates go to the caller each time this text is positioned.
        RJText(
            text = content.name,
            style = RJAppTheme.typography.headlineMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.onGloballyPositioned(onNamePositioned),
        )

        // With no username the whole row is skipped, so the verified badge never shows without a
        // handle.
        if (content.username != null) {
            Row(
                modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_0_75),
                horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_75),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight with fill = false lets the handle shrink and ellipsize when space
                // runs out, so the badge after it keeps its size, while a short handle still takes
                // only its own width.
                RJText(
                    text = stringResource(R.string.user_handle, content.username),
                    style = RJAppTheme.typography.titleEmphasizedSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (content.verified) {
                    RJIcon(
                        icon = RJIcons.verifiedBadge,
                        style = RJIconStyle(Color.Unspecified, null),
                        modifier = Modifier.size(RJAppTheme.dimensions.badgeSmall),
                    )
                }
            }
        }

        if (content.followsYou) {
            RJText(
                text = stringResource(R.string.follows_you),
                style = RJAppTheme.typography.bodySmall,
                maxLines = 1,
                modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_0_5),
            )
        }

        ProfileStats(
            content = content,
            onSeeAllClicked,
            modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_2_5),
        )
    }
}

// Picks the profile photo size from the window width.
@Composable
private fun profilePhotoSize(): Dp {
    // containerSize is in pixels, so it is converted to dp before it is compared with the dp
    // thresholds below.
    val windowWidthDp = LocalWindowInfo.current.containerSize.width.pxToDpCompose()
    // Both bounds are inclusive: a 320dp window gets 60dp, 360dp and 390dp get 80dp, and 391dp
    // gets 100dp.
    return when {
        windowWidthDp <= SMALL_PHOTO_MAX_SCREEN_WIDTH -> PHOTO_SIZE_SMALL
        windowWidthDp <= MEDIUM_PHOTO_MAX_SCREEN_WIDTH -> PHOTO_SIZE_MEDIUM
        else -> PHOTO_SIZE_LARGE
    }
}

/**
 * Upper bounds for each photo size, checked in ascending order.
 */
private val SMALL_PHOTO_MAX_SCREEN_WIDTH = 320.dp
private val MEDIUM_PHOTO_MAX_SCREEN_WIDTH = 390.dp

private val PHOTO_SIZE_SMALL = 60.dp
private val PHOTO_SIZE_MEDIUM = 80.dp
private val PHOTO_SIZE_LARGE = 100.dp
