/*
 * Renders an icon button that shows one of two star drawables, chosen by following. It holds no
 * state, so the caller must flip following in onClick for the icon to change.
 */
package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.IconSize

@Composable
fun FollowButton(following: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // Color.Unspecified leaves the drawable's own colours untinted, and the icon is sized to
        // IconSize.System.
        Icon(
            modifier = Modifier.size(IconSize.System),
            painter = painterResource(if (following) R.drawable.ic_star_white_24dp else R.drawable.ic_star_border_white_24dp),
            contentDescription = "follow",
            tint = Color.Unspecified
        )
    }
}
