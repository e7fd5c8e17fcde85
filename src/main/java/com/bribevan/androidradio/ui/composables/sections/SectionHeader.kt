package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.bribevan.core.ui.icon.PremiumBadge

/**
 * A section header row displaying a title and an optional "See all" action.
 *
 * When [showPremiumBadge] is `true`, a small [PremiumBadge] is inserted before
 * the title text.
 *
 * When [onSeeAllClick] is provided, the entire row is tappable and a "See all"
 * label is shown on the trailing edge. Omit it to render a read-only header.
 */
@Composable
fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    onSeeAllClick: (() -> Unit)? = null,
    showPremiumBadge: Boolean = false,
    contentPadding: PaddingValues = SectionHeaderDefaults.contentPadding,
) {
    // The clickable modifier is only applied when an action is provided so that
    // read-only headers don't claim touch events unnecessarily.
    val clickableModifier = if (onSeeAllClick != null) {
        // Role.Button lets accessibility services announce the row as a button.
        Modifier.clickable(role = Role.Button, onClick = onSeeAllClick)
    } else {
        Modifier
    }

    // The clickable is chained before the padding, so the padded area is also part of the touch
    // target and ripple. fillMaxWidth makes the whole row width tappable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(clickableModifier)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The end padding keeps a gap between the badge and the title.
        if (showPremiumBadge) {
            PremiumBadge(
                modifier = Modifier
                    .padding(end = RJAppTheme.dimensions.gridunit_0_75)
                    .size(RJAppTheme.dimensions.badgeMedium),
            )
        }
        // weight(1f) gives the title all leftover width, which keeps "See all" on the trailing
        // edge. A long title is cut to one ellipsized line rather than pushing the label out of
        // the row.
        RJText(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RJAppTheme.typography.titleEmphasizedLarge,
        )

        // The label has no click handler of its own. Taps reach onSeeAllClick through the row's
        // clickable, so the label only appears when that action exists.
        if (onSeeAllClick != null) {
            RJText(
                text = stringResource(R.string.see_all),
                modifier = Modifier.padding(start = RJAppTheme.dimensions.gridunit_2),
                color = RJAppTheme.colorScheme.textPrimary,
                style = RJAppTheme.typography.bodyMedium,
            )
        }
    }
}

// ── Previews ──────────────────────────────────────────────────────────────────

@Preview(name = "Header – with See all")
@Composable
private fun SectionHeaderPreview() {
    RJPreviewAppTheme {
        SectionHeader(
            title = "Latest music",
            onSeeAllClick = {},
        )
    }
}

@Preview(name = "Header – Premium section (badge, no see-all)")
@Composable
private fun SectionHeaderPremiumPreview() {
    RJPreviewAppTheme {
        SectionHeader(
            title = stringResource(R.string.radio_stations),
            showPremiumBadge = true,
        )
    }
}

@Preview(name = "Header – no See all (read-only)")
@Composable
private fun SectionHeaderWithoutSeeAllPreview() {
    RJPreviewAppTheme {
        SectionHeader(title = "Top music")
    }
}
