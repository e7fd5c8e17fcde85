/*
 * Draws a dismissable banner card: a row holding an optional leading icon, a text column with a
 * title above a secondary-coloured message, and a close button at the top end that calls
 * onDismiss. The banner keeps no visibility state, so the caller must stop showing it from inside
 * onDismiss. Two previews render it with and without the icon.
 */
package com.bribevan.core.ui.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * RJ dismissable banner.
 *
 * This is a dismissable banner for the app, it has a leading (optional) icon, title (explains why
 * you got this banner), message (describes why you would dismiss this banner), and the close
 * trailing button.
 */
@Composable
fun DismissableBanner(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: RJDrawable? = null,
) {
    // Clip comes before background so the surface colour is cut to the card shape. Padding comes
    // last so it insets the content inside the card. Only start padding is set, because the close
    // button's own padding gives the trailing and top space.
    Row(
        modifier
            .clip(RJAppTheme.shapes.card)
            .background(RJAppTheme.colorScheme.surface)
            .padding(start = RJAppTheme.dimensions.gridunit_2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon, both the icon and its spacer are skipped, so the text begins right
        // after the start padding.
        if (leadingIcon != null) {
            RJIcon(leadingIcon, modifier = Modifier.size(RJAppTheme.dimensions.gridunit_4))
            Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_2))
        }

        // weight(1f) gives this column all the width left after the icon and the button, so a long
        // message wraps instead of pushing the close button out of the row. Vertical padding sits
        // here rather than on the Row, so the button can reach the card's top edge.
        Column(
            Modifier
                .weight(weight = 1f)
                .padding(vertical = RJAppTheme.dimensions.gridunit_3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RJText(title, style = RJAppTheme.typography.titleEmphasizedMedium)
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_0_5))
            RJText(
                message,
                color = RJAppTheme.colorScheme.textSecondary,
                style = RJAppTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_1))
        // size is applied before padding, so the touch area stays gridunit_6 square and the icon
        // is drawn inset by gridunit_1_5 on each side. align(Top) keeps the button in the top
        // corner while the message grows over several lines.
        RJIconButton(
            Modifier
                .align(Alignment.Top)
                .size(RJAppTheme.dimensions.gridunit_6)
                .padding(RJAppTheme.dimensions.gridunit_1_5),
            onClick = onDismiss,
        ) {
            RJIcon(RJIcons.close)
        }
    }
}

@Preview
@Composable
private fun DismissableBannerWithIconPreview() {
    RJPreviewAppTheme {
        DismissableBanner(
            leadingIcon = RJIcons.pinBorder,
            title = "This is the banner title",
            message = "This is a message, explaining why you see this message. It could be long, " +
                "and it's on several lines.",
            onDismiss = {}
        )
    }
}

/**
 * Checks the layout without the optional icon, where the text column starts at the card's start
 * padding.
 */
@Preview
@Composable
private fun DismissableBannerWithoutIconPreview() {
    RJPreviewAppTheme {
        DismissableBanner(
            title = "This is the banner title",
            message = "This is a message, explaining why you see this message. It could be long, " +
                "and it's on several lines.",
            onDismiss = {}
        )
    }
}
