/*
 * Defines a private button composable that shows a star icon, a gap and a single-line label inside
 * an RJButton. Its padding comes from the theme's grid dimensions and its container colour from
 * the caller. Three preview functions render it inside RJPreviewAppTheme. Two use the short label
 * "PREMIUM" with different colours. The third uses a longer label to show how the one-line text
 * behaves.
 */
package com.bribevan.androidradio.main.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
private fun PremiumButton(
    text: String,
    containerColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The horizontal padding is uneven: the start side, where the icon sits, uses gridunit_1_75
    // and the end uses gridunit_2. The vertical padding uses gridunit_0_5 on both sides.
    RJButton(
        onClick = onClick,
        modifier = modifier,
        colors = buttonColors(containerColor),
        contentPadding = PaddingValues(
            start = RJAppTheme.dimensions.gridunit_1_75,
            top = RJAppTheme.dimensions.gridunit_0_5,
            end = RJAppTheme.dimensions.gridunit_2,
            bottom = RJAppTheme.dimensions.gridunit_0_5
        )
    ) {
        RJIcon(RJIcons.stars.resourceId, null)
        Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_1))
        // Turning off soft wrap and capping at one line keeps long labels on a single line instead
        // of growing the button taller.
        Text(text = text, softWrap = false, maxLines = 1)
    }
}

@DualModePreview
@Composable
private fun PremiumButtonDefaultPreview() {
    RJPreviewAppTheme {
        PremiumButton(
            text = "PREMIUM",
            containerColor = Color.Blue,
            onClick = {}
        )
    }
}

@DualModePreview
@Composable
private fun PremiumButtonLongTitlePreview() {
    // This preview checks the one-line label with a longer text than the other previews.
    RJPreviewAppTheme {
        PremiumButton(
            text = "TRY PREMIUM FREE",
            containerColor = Color.Red,
            onClick = {}
        )
    }
}

@DualModePreview
@Composable
private fun PremiumButtonCustomColorPreview() {
    RJPreviewAppTheme {
        PremiumButton(
            text = "PREMIUM",
            containerColor = Color.Black,
            onClick = {}
        )
    }
}
