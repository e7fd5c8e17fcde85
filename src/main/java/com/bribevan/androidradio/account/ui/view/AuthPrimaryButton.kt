/*
 * Draws the auth flow's main call-to-action button, stretched to full width with the theme's large
 * button height and button text style, and previews it with a sample label.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun AuthPrimaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The caller's modifier comes first and the width and height are chained after it. The single
    // heightIn argument sets only a minimum height, so a wrapped label can make the button taller.
    RJButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(RJAppTheme.dimensions.buttonHeightLarge),
        enabled = enabled,
    ) {
        RJText(text = label, style = RJAppTheme.typography.button)
    }
}

/**
 * The preview passes only the required arguments, so it shows the enabled default.
 */
@Composable
@Preview
private fun AuthPrimaryButtonPreview() {
    RJPreviewAppTheme {
        AuthPrimaryButton(
            label = "Continue",
            onClick = {},
        )
    }
}
