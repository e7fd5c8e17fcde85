/*
 * Builds the app's alert dialogs on top of Material's AlertDialog. The slot-based overload lays
 * out the caller's buttons in a padded, right-aligned row and gives that row a button text style
 * tinted with the content colour. The string-based overload turns a title, a body and up to two
 * button configs into those slots, using DialogTitle and DialogBody, and then delegates to the
 * slot overload. The default backgrounds differ: the slot overload uses the theme background and
 * the string overload uses surface.
 */
package com.bribevan.androidradio.ui.composables.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.bribevan.androidradio.ui.composables.buttons.RJTextButton
import com.bribevan.androidradio.ui.theme.Spacing

/**
 * Buttons are required here, while title and description may be null; both are handed unchanged to
 * AlertDialog's title and text slots.
 */
@Composable
fun RJAlertDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    title: (@Composable () -> Unit)? = null,
    description: (@Composable () -> Unit)? = null,
    buttons: @Composable RowScope.() -> Unit,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor)
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Spacing.M, end = Spacing.M, bottom = Spacing.M),
                horizontalArrangement = Arrangement.spacedBy(space = Spacing.M, alignment = Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Overrides LocalTextStyle so that text in the buttons which reads it gets the
                // button typography in contentColor rather than the surrounding style.
                CompositionLocalProvider(
                    LocalTextStyle provides MaterialTheme.typography.button.copy(
                        color = contentColor
                    ),
                    content = { buttons() }
                )
            }
        },
        modifier = modifier,
        title = title,
        text = description,
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

@Composable
fun RJAlertDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    title: String? = null,
    body: String? = null,
    positiveButton: DialogButtonConfig? = null,
    negativeButton: DialogButtonConfig? = null,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor)
) {
    RJAlertDialog(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        title = title?.let { { DialogTitle(title) } },
        description = body?.let { { DialogBody(body) } },
        buttons = {
            if (negativeButton != null) {
                RJTextButton(
                    label = negativeButton.text,
                    onClick = negativeButton.onClick
                )
            }
            if (positiveButton != null) {
                RJTextButton(
                    label = positiveButton.text,
                    onClick = positiveButton.onClick
                )
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

@Composable
fun DialogTitle(text: String) {
    // The title is bold h6 and start-aligned, whatever alignment the theme style carries.
    Text(text = text, style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.Start ))
}

@Composable
fun DialogBody(text: String) {
    Text(text = text, style = MaterialTheme.typography.body1.copy(textAlign = TextAlign.Start))
}
