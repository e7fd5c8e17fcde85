/*
 * Draws a personal-details screen with a top bar, a proportional gap, and two tappable rows for
 * birthday and gender, separated by a divider. Both rows are built by DetailRow, which puts a
 * label above a value, with a trailing chevron. The screen holds no state. The caller supplies the
 * current selections and reacts to the row taps and the up button. When a selection is null, the
 * row shows a fallback string instead of a value.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Fraction of the height offered to the spacer inside the column. For example, if the spacer is
 * offered 800dp, the gap is 40dp.
 */
private const val DETAILS_TOP_GAP_FRACTION = 0.05f

@Composable
fun PersonalDetailsScreen(
    birthday: BirthdaySelection?,
    gender: GenderSelection?,
    onBirthdayClicked: () -> Unit,
    onGenderClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.personal_details),
            onUpClicked = onBackPressed,
        )

        // The gap scales with the screen height rather than using a fixed grid unit, so taller
        // screens push the rows further down.
        Spacer(modifier = Modifier.fillMaxHeight(DETAILS_TOP_GAP_FRACTION))

        // A null birthday shows the "none" string. Because clickable comes before the padding
        // modifiers, the whole padded row is the touch and ripple area, not just the text.
        DetailRow(
            label = stringResource(R.string.birthday),
            value = birthday?.formattedDate ?: stringResource(R.string.none),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onBirthdayClicked)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                .padding(vertical = RJAppTheme.dimensions.gridunit_2),
        )

        RJDivider()

        // A null gender shows the "prefer not to say" string rather than "none", with the same
        // modifier order as the birthday row.
        DetailRow(
            label = stringResource(R.string.gender),
            value = gender?.label ?: stringResource(R.string.prefer_not_to_say),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onGenderClicked)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                .padding(vertical = RJAppTheme.dimensions.gridunit_2),
        )
    }
}

/**
 * Shared layout for one tappable detail entry. The caller's modifier sets the size, click handling
 * and padding.
 */
@Composable
private fun DetailRow(
    label: String,
    value: String,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the text column take whatever width the spacer and icon leave, which
        // keeps the chevron pinned to the trailing edge.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            RJText(
                text = label,
                typography = RJAppTheme.typography.titleEmphasizedSmall,
            )

            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_0_5))

            RJText(
                text = value,
                typography = RJAppTheme.typography.titleSmall,
                color = RJAppTheme.colorScheme.textSecondary
            )
        }

        // Keeps a minimum gap between long text and the chevron.
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))

        RJIcon(
            icon = RJIcons.chevronRight,
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onBackgroundSecondary),
            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2_5),
        )
    }
}

/**
 * Passing null for both selections previews the two fallback strings.
 */
@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        PersonalDetailsScreen(
            birthday = null,
            gender = null,
            onBirthdayClicked = { },
            onGenderClicked = { },
            onBackPressed = { },
        )
    }
}
