/*
 * Two full-width buttons for the edit-profile screens, drawn with the same design-system button
 * and text styling. Both stretch to the available width and keep at least the large button height
 * from the theme. EditProfileActionButton shows a label and enabled state passed in by the caller.
 * PickerDoneButton always shows the "done" string resource, adds grid padding, and is enabled by
 * default.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * The caller's modifier comes first in the chain, so its own settings apply before the width and
 * minimum height added here.
 */
@Composable
fun EditProfileActionButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // heightIn sets only a minimum, so a larger label can make the button taller but never shorter
    // than buttonHeightLarge.
    RJButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
        enabled = enabled
    ) {
        RJText(
            text,
            style = RJAppTheme.typography.button
        )
    }
}

/**
 * The label is fixed, so callers control only the click action, the modifier and whether the
 * button is enabled.
 */
@Composable
fun PickerDoneButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Padding is applied after fillMaxWidth and before heightIn. The padding therefore sits inside
    // the full width, and the minimum height applies to the area inside the padding. The total
    // height is at least buttonHeightLarge plus twice gridunit_2.
    RJButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(RJAppTheme.dimensions.gridunit_2)
            .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
        enabled = enabled,
        content = {
            RJText(
                text = stringResource(R.string.profile_screen_edit_profile_show_bottom_sheet_done_date_button),
                style = RJAppTheme.typography.button
            )
        },
    )
}

@Composable
@PreviewLightDark
private fun EditProfileFormPreview(

) {
    RJPreviewAppTheme {
    }
}
