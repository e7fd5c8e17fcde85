/*
 * Draws a one-line section title for a profile screen, with an optional "see all" link at its end.
 * Whether the row can be tapped and whether the link text is shown both depend on the callback
 * being non-null. A null callback therefore gives a plain heading with no tap behaviour. Two
 * previews render the linked and unlinked cases.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun ProfileSectionHeader(
    title: String,
    onSeeAllClicked: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Because clickable comes before padding, the padded area is part of the touch target. With a
    // null callback the click is disabled rather than removed, and the safe call in onClick is
    // never reached.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                enabled = onSeeAllClicked != null,
                role = Role.Button,
                onClick = { onSeeAllClicked?.invoke() },
            )
            .padding(
                start = RJAppTheme.dimensions.screenHorizontalPadding,
                top = RJAppTheme.dimensions.gridunit_2_5,
                end = RJAppTheme.dimensions.screenHorizontalPadding,
                bottom = RJAppTheme.dimensions.gridunit_1,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title only the width left after the unweighted link is measured. A
        // long title is then cut with an ellipsis instead of pushing the link off the row.
        RJText(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RJAppTheme.typography.titleEmphasizedLarge,
        )
        // This is the same null check as the clickable's enabled flag, so the link text appears
        // only when tapping the row does something.
        if (onSeeAllClicked != null) {
            RJText(
                text = stringResource(R.string.see_all),
                color = RJAppTheme.colorScheme.textPrimary,
                style = RJAppTheme.typography.bodyMedium,
            )
        }
    }
}

@Preview
@Composable
private fun ProfileSectionHeaderPreview() = RJPreviewAppTheme {
    ProfileSectionHeader(title = "Public Playlists", onSeeAllClicked = {})
}

@Preview
@Composable
private fun ProfileSectionHeaderNoLinkPreview() = RJPreviewAppTheme {
    ProfileSectionHeader(title = "Public Playlists", onSeeAllClicked = null)
}
