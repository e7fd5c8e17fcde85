package com.bribevan.core.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons

/**
 * Marks a selected round avatar: a dark circular scrim over it with a check in the middle, a
 * third of the avatar's size. Callers name the avatar's size [avatarSize], [diameter] or
 * [boxSize].
 */
@Composable
fun AvatarCheckmarkOverlay(
    modifier: Modifier = Modifier,
    avatarSize: Dp = Dp.Unspecified,
    diameter: Dp = avatarSize,
    boxSize: Dp = diameter,
) {
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center,
    ) {
        RJIcon(
            icon = RJIcons.check,
            modifier = if (boxSize != Dp.Unspecified) Modifier.size(boxSize / 3) else Modifier,
            style = RJIconStyle(tint = Color.White),
        )
    }
}
