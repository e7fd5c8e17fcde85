/*
 * Renders a star toggle for following a playlist. The `following` flag picks both the filled or
 * outlined star drawable and the matching unfollow or follow content description. Both go to
 * SecondaryActionButton with the caller's click handler and modifier unchanged.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.R

@Composable
fun FollowButton(
    following: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    iconSize: Dp,
) {
    // Only the drawable and the caller's size are set, so padding stays at IconState's 0.dp
    // default.
    val iconState =
        IconState(
            icon = if (following) R.drawable.ic_star else R.drawable.ic_star_border,
            size = iconSize,
        )

    SecondaryActionButton(
        contentDescription =
            if (following) {
                // The description names the action a tap will take, so while following it reads as
                // unfollow.
                stringResource(com.bribevan.androidradio.R.string.unfollow_playlist)
            } else {
                stringResource(com.bribevan.androidradio.R.string.follow_playlist)
            },
        onClick = onClick,
        modifier = modifier,
        iconState = iconState,
    )
}

@Preview
@Composable
private fun FollowButtonFollowingPreview() {
    FollowButton(
        following = true,
        onClick = {},
        iconSize = 24.dp,
    )
}

@Preview
@Composable
private fun FollowButtonNotFollowingPreview() {
    FollowButton(
        following = false,
        onClick = {},
        iconSize = 24.dp,
    )
}
