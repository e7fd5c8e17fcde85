package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.button.RJIconButton as CoreIconButton

/** The app's icon button: the design system's RJIconButton under the names the player rows use. */
@Composable
fun RJIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    icon: @Composable () -> Unit,
) {
    CoreIconButton(modifier = modifier, enabled = isEnabled, onClick = onClick, content = icon)
}
