/*
 * Shuffle variant of SecondaryActionButton with a fixed icon and localized description; callers
 * choose only the click, modifier, enabled flag and size.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.bribevan.androidradio.R

@Composable
fun ShuffleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    iconSize: Dp = Dp.Unspecified
) {
    // Leaving iconSize Unspecified makes SecondaryActionButton fall back to the theme's system
    // icon size.
    val iconState = IconState(icon = R.drawable.ic_shuffle, size = iconSize)
    SecondaryActionButton(
        contentDescription = stringResource(id = R.string.shuffle_songs),
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        iconState = iconState
    )
}
