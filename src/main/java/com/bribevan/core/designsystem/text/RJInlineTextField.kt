/*
 * Draws a full-width text field with no visible border or background, with a divider directly
 * under it, so the field reads as inline text. Value and onValueChange pass straight through, so
 * the caller owns the text state and must feed each change back as the new value. The default
 * focusRequester is remembered, so it survives recomposition. A caller can pass its own
 * focusRequester to focus the field from outside.
 */
package com.bribevan.core.designsystem.text

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 *
 * A minimal, inline text field with just a divider below it.
 *
 */
@Composable
fun RJInlineTextField(
    value: String,
    @StringRes placeholderRes: Int,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // The caller's modifier goes on this column, not on the inner field, so size and padding from
    // outside shift the field and divider together.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val style = RJAppTheme.typography.bodyLarge

        // The field gets a fresh Modifier so it fills the column and carries the focusRequester.
        // Its border and container colors are transparent, so only the divider marks the field.
        // Text and cursor share textPrimary.
        RJTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            textStyle = style,
            placeholder = {
                RJTextFieldPlaceHolder(placeholderRes)
            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = RJAppTheme.colorScheme.textPrimary,
                unfocusedTextColor = RJAppTheme.colorScheme.textPrimary,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = RJAppTheme.colorScheme.textPrimary,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
            ),
            style = RJTextFieldStyle(
                contentPadding = PaddingValues(vertical = RJAppTheme.dimensions.gridunit_1_5),
            ),
        )
        // The divider comes after the field, so it sits directly under the text and spans the full
        // width.
        RJDivider()
    }
}

@Preview("Empty")
@Composable
private fun RJInlineTextFieldEmptyPreview() {
    RJPreviewAppTheme {

        // An empty value gives the state in which the placeholder is shown.
        RJInlineTextField(
            value = "",
            placeholderRes = R.string.playlist_create_name_hint,
            onValueChange = {},
        )
    }
}

@Preview("Filled")
@Composable
private fun RJInlineTextFieldFilledPreview() {
    RJPreviewAppTheme {
        // A non-empty value gives the filled state, with typed text in place of an empty field.
        RJInlineTextField(
            value = "Something",
            placeholderRes = R.string.playlist_create_name_hint,
            onValueChange = {},
        )
    }
}
