/*
 * Draws a clickable close icon, tinted with tintColor, that calls action when tapped; the caller's
 * modifier sizes and places the button.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle

@Composable
internal fun CloseButton(
    action: () -> Unit,
    tintColor: Color,
    modifier: Modifier = Modifier,
) {
    RJIconButton(
        onClick = action,
        modifier = modifier,
    ) {
        // The icon fills the button, so its size follows whatever size the modifier gives. Its
        // content description comes from a string resource.
        RJIcon(
            icon = RJDrawable.DrawableRes(
                resourceId = R.drawable.ic_close,
                contentDescriptionResId = R.string.content_description_close_icon,
            ),
            modifier = Modifier.fillMaxSize(),
            style = RJIconStyle(tintColor),
        )
    }
}
