/*
 * Renders a row of now-playing player controls from an immutable list of CustomPlayerAction
 * entries, drawing them in list order. Each entry becomes either the cast button or an icon
 * button. An icon button is built from the entry's icon, content-description string resource,
 * enabled flag and click handler. The row fills the width, centers its children on both axes and
 * spaces them by a theme grid unit. The icon size defaults to the theme's action size, and the
 * caller may override it.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.CastButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme

import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun NowPlayingCustomActions(
    modifier: Modifier,
    actions: ImmutableList<CustomPlayerAction>,
    iconSize: Dp = RJAppTheme.iconSize.action,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(
            space = RJAppTheme.dimensions.gridunit_5,
            alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        actions.forEach { action ->
            when (action) {
                CustomPlayerAction.CastButton -> {
                    CastButton()
                }

                is CustomPlayerAction.Action -> {
                    // The button is sized by the theme's product icon size, while the icon inside
                    // uses iconSize. Overriding iconSize therefore changes only the drawn glyph,
                    // not the button's bounds. A disabled action also has its icon faded to 0.38
                    // alpha.
                    RJIconButton(
                        modifier = Modifier.size(RJAppTheme.iconSize.product),
                        enabled = action.enabled,
                        onClick = action.onClick,
                        content = {
                            RJIcon(
                                action.icon,
                                contentDescription = stringResource(action.contentDescriptionResId),
                                modifier = Modifier
                                    .size(iconSize)
                                    .alpha(if (action.enabled) 1f else 0.38f),
                            )
                        }
                    )
                }
            }
        }
    }
}
