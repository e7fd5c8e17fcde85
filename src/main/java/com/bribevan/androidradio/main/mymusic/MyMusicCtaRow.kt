/*
 * Draws a full-width column that centers one button and then adds a small bottom gap. The caller
 * picks the label, an optional drawable resource shown before it, the container color, the click
 * callback, the typography and the layout direction for the button. That direction reaches only
 * the button and its content; the outer column keeps the surrounding direction. The private
 * previews show the row with and without an icon, with custom colors and with Farsi labels.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Shared CTA row for My Music: a centered button with an optional icon and a label.
 * When [icon] is null, only the label is shown.
 *
 * @param layoutDirection Layout direction provided to the button content.
 * @param textStyle Typography for the label (defaults to [RJAppTheme.typography.buttonMedium]).
 */
@Composable
fun MyMusicCtaRow(
    text: String,
    icon: Int?,
    containerColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    layoutDirection: LayoutDirection = LayoutDirection.Ltr,
    textStyle: TextStyle = RJAppTheme.typography.buttonMedium,
) {
    // The caller's modifier goes first, so fillMaxWidth and the vertical padding are applied after
    // whatever the caller passes, for example the gridunit_2 padding in the no-icon preview.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(vertical = RJAppTheme.dimensions.gridunit_2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the button and its content get this layout direction. The column's centering and
        // the bottom spacer keep the direction that is already in effect.
        CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
            // widthIn sets only a lower bound of CTA_BUTTON_MIN_WIDTH (250dp). Short labels still
            // get a 250dp button, and longer labels can make it wider.
            RJButton(
                onClick = onClick,
                modifier =
                    Modifier
                        .widthIn(min = CTA_BUTTON_MIN_WIDTH),
                colors = buttonColors(containerColor = containerColor),
            ) {
                // With a null icon, neither the icon nor its gap is emitted, so the label is the
                // button's only content.
                if (icon != null) {
                    // A null content description is passed here, and the label next to the icon
                    // carries the visible text.
                    RJIcon(
                        icon,
                        null,
                        modifier = Modifier.size(RJAppTheme.iconSize.contextual),
                    )
                    // This gap of gridunit_1 separates the icon from the label. It is added only
                    // when an icon is present.
                    Spacer(
                        modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1),
                    )
                }
                // The label is centered, and its style defaults to the theme's buttonMedium
                // typography.
                RJText(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = textStyle,
                )
            }
        }
        // This spacer sits after the vertical padding is applied, so the space below the button is
        // gridunit_2 plus gridunit_0_5.
        Spacer(
            modifier = Modifier.height(RJAppTheme.dimensions.gridunit_0_5),
        )
    }
}

// region Preview
@Preview(showBackground = true)
@Composable
private fun MyMusicCtaRowWithIconPreview() {
    // Stacks the primary-colored login row and the tertiaryBackground download row, both with
    // icons, to compare them.
    RJPreviewAppTheme {
        Column(modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_2)) {
            MyMusicCtaRow(
                text = "Login",
                icon = R.drawable.rj_ic_login,
                containerColor = RJAppTheme.colorScheme.primary,
                onClick = {},
            )
            MyMusicCtaRow(
                text = "Get the App",
                icon = R.drawable.rj_ic_download,
                containerColor = RJAppTheme.colorScheme.tertiaryBackground,
                onClick = {},
            )
        }
    }
}

/**
 * Shows the label-only case, with the preview's padding passed through the modifier parameter.
 */
@Preview(showBackground = true)
@Composable
private fun MyMusicCtaRowWithoutIconPreview() {
    RJPreviewAppTheme {
        MyMusicCtaRow(
            text = "Continue",
            icon = null,
            containerColor = RJAppTheme.colorScheme.primary,
            onClick = {},
            modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_2),
        )
    }
}

/**
 * Uses two literal container colors to show that containerColor overrides the theme colors.
 */
@Preview(showBackground = true)
@Composable
private fun MyMusicCtaRowCustomColorPreview() {
    RJPreviewAppTheme {
        Column(modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_2)) {
            MyMusicCtaRow(
                text = "Red",
                icon = null,
                containerColor = Color(0xFF63002A),
                onClick = {},
            )
            MyMusicCtaRow(
                text = "Green",
                icon = null,
                containerColor = Color(0xFF00522E),
                onClick = {},
            )
        }
    }
}

/**
 * Shows Farsi labels with and without an icon, laid out with the default left-to-right direction
 * because no layoutDirection is passed.
 */
@Preview(showBackground = true)
@Composable
private fun MyMusicCtaRowFarsiPreview() {
    RJPreviewAppTheme {
        Column(modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_2)) {
            MyMusicCtaRow(
                text = "ورود",
                icon = R.drawable.rj_ic_login,
                containerColor = RJAppTheme.colorScheme.primary,
                onClick = {},
            )
            MyMusicCtaRow(
                text = "دریافت اپلیکیشن",
                icon = null,
                containerColor = RJAppTheme.colorScheme.tertiaryBackground,
                onClick = {},
            )
        }
    }
}
// endregion

private val CTA_BUTTON_MIN_WIDTH = 250.dp
