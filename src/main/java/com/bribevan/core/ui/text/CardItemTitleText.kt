/*
 * Draws a card title through RJText in the theme's bodyMedium style, takes its color from the
 * title display style and ellipsizes text beyond maxLines. Callers can reserve height with
 * minLines, e.g. minLines = 2 keeps a one-line title two lines tall so neighbouring cards line up.
 */
package com.bribevan.core.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.TitleDisplayStyle

@Composable
fun CardItemTitleText(
    text: String,
    modifier: Modifier = Modifier,
    titleStyle: TitleDisplayStyle = TitleDisplayStyle.PRIMARY,
    minLines: Int = 1,
    maxLines: Int = 1,
    textAlign: TextAlign? = null,
) {
    // The when has no else branch, so it must cover every TitleDisplayStyle, and a new value will
    // not compile until it gets a color here.
    val textColor: Color = when (titleStyle) {
        TitleDisplayStyle.PRIMARY -> RJAppTheme.colorScheme.textPrimary
        TitleDisplayStyle.CAPTION -> RJAppTheme.colorScheme.textSecondary
    }

    RJText(
        text = text,
        color = textColor,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        minLines = minLines,
        maxLines = maxLines,
        textStyle = RJAppTheme.typography.bodyMedium,
        modifier = modifier,
    )
}
