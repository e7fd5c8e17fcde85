/*
 * Builds a themed Material 3 alert dialog in which every part is optional. RJAlertDialog passes
 * each present part into an AlertDialog slot. DialogButton draws each button as an RJTextButton in
 * the dialog's content color. DialogTitle and DialogBody draw start-aligned text in theme styles.
 * Colors default to the theme's surface and onSurface pair.
 */
package com.bribevan.core.designsystem.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Tapping outside or pressing back calls onDismissRequest, which does nothing by default. Button
 * clicks run only their own onClick, so the caller must hide the dialog itself.
 */
@Composable
fun RJAlertDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    title: String? = null,
    body: String? = null,

    positiveButton: DialogButtonConfig? = null,
    negativeButton: DialogButtonConfig? = null,
    backgroundColor: Color = RJAppTheme.colorScheme.surface,
    contentColor: Color = RJAppTheme.colorScheme.onSurface,
) {
    // When a button config is null, its slot lambda still runs but draws nothing.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            val positive = positiveButton
            if (positive != null) DialogButton(positive, contentColor)
        },
        dismissButton = {
            val negative = negativeButton
            if (negative != null) DialogButton(negative, contentColor)
        },
        // Title and text slots are omitted entirely when there is nothing to show.
        title = title?.let { { DialogTitle(it) } },
        text = body?.let { { DialogBody(it) } },
        containerColor = backgroundColor,
        modifier = modifier,
        textContentColor = contentColor,
    )
}

/**
 * The button style's color is replaced with the dialog's content color, so the buttons match the
 * body text.
 */
@Composable
private fun DialogButton(
    dialogButtonConfig: DialogButtonConfig,
    textColor: Color,
) {
    RJTextButton(
        label = dialogButtonConfig.text,
        onClick = dialogButtonConfig.onClick,
        textStyle = RJAppTheme.typography.button.copy(color = textColor),
    )
}

/**
 * Start alignment is set here, so the title ignores whatever alignment the theme style carries.
 */
@Composable
private fun DialogTitle(text: String) {
    Text(
        text = text, style = RJAppTheme.typography.titleEmphasizedLarge.copy(
            textAlign = TextAlign.Start,
        )
    )
}

/**
 * Like the title, the body is pinned to start alignment over the bodyLarge style.
 */
@Composable
private fun DialogBody(text: String) {
    Text(
        text = text, style = RJAppTheme.typography.bodyLarge.copy(
            textAlign = TextAlign.Start,
        )
    )
}
