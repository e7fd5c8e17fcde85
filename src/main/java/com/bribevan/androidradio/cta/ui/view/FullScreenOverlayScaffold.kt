package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme

// Minimum height of the bottom content area carrying the gradient.
private val FULL_SCREEN_GRADIENT_MIN_HEIGHT = 200.dp

/**
 * Full-screen overlay for a CTA: the [content] slot, a top-end [CancelButton]
 * and a bottom-start content area with the [AcceptButton], title and description.
 *
 * [actionContent] is an optional slot rendered at the end of the bottom row,
 * after the title/description column. When null, nothing is added there.
 */
@Composable
fun FullScreenOverlayScaffold(
    overlayCta: OverlayCta,
    onCancelClick: () -> Unit,
    onAcceptClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
    actionContent: (@Composable () -> Unit)?
) {
    // Safe-drawing insets are read once and passed down, so every control clears system bars and
    // cutouts while the background still fills the whole screen.
    val safePaddings = WindowInsets.safeDrawing.asPaddingValues()
    val layoutDirection = LocalLayoutDirection.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so that it sits beneath the buttons and text declared after it in this Box.
        content()

        // The end padding follows layout direction, so in right-to-left layouts the button keeps
        // the same inset-plus-grid gap on the left.
        CancelButton(
            overlayCta.cancelText, overlayCta.isFarsi, true, overlayCta.cancelBackgroundColorHex, overlayCta.cancelTextColorHex,
            onClick = onCancelClick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = safePaddings.calculateTopPadding() + RJAppTheme.dimensions.gridunit_2,
                    end = safePaddings.calculateEndPadding(layoutDirection) + RJAppTheme.dimensions.gridunit_2
                )
        )

        // Declared last so the gradient and its content draw above the background.
        FullScreenOverlayBottomContent(
            modifier = Modifier.align(Alignment.BottomStart),
            overlayCta = overlayCta,
            onAcceptClick = onAcceptClick,
            insets = safePaddings,
            layoutDirection = layoutDirection,
            bottomContentAction = actionContent
        )
    }
}

@Composable
private fun FullScreenOverlayBottomContent(
    modifier: Modifier,
    overlayCta: OverlayCta,
    onAcceptClick: () -> Unit,
    insets: PaddingValues,
    layoutDirection: LayoutDirection,
    bottomContentAction: (@Composable () -> Unit)?
) {
    // The minimum height keeps the gradient at least 200dp tall when the text is short, and
    // Arrangement.Bottom pins the content to its lower edge. The gradient runs from transparent at
    // the top to 40% black at the bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = FULL_SCREEN_GRADIENT_MIN_HEIGHT)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0f),
                        Color.Black.copy(alpha = 0.4f)   // gradient end (bottom)
                    )
                )
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // Only start padding is applied, so the button lines up with the title column's start
        // edge.
        AcceptButton(
            overlayCta.acceptText, overlayCta.isFarsi, overlayCta.acceptBackgroundColorHex, overlayCta.acceptTextColorHex, onClick = onAcceptClick,
            modifier = Modifier.padding(
                start = insets.calculateStartPadding(layoutDirection) + RJAppTheme.dimensions.gridunit_2
            )
        )

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))

        // Title and description take the remaining width; the optional
        // bottomContentAction sits at the end of the same row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = insets.calculateBottomPadding() + RJAppTheme.dimensions.gridunit_4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // With weight(1f), this column gets whatever width remains after the optional action
            // is measured. Each side's inset-plus-grid padding keeps the text clear of that
            // action.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(
                        start = insets.calculateStartPadding(layoutDirection) + RJAppTheme.dimensions.gridunit_2,
                        end = insets.calculateEndPadding(layoutDirection) + RJAppTheme.dimensions.gridunit_2
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RJText(
                    overlayCta.title,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    style = RJAppTheme.typography.titleEmphasizedMedium.applyFarsiFontIf(isFarsi = overlayCta.isFarsi)
                )

                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))

                RJText(
                    overlayCta.description,
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    style = RJAppTheme.typography.bodyMedium.copy(
                        color = RJAppTheme.colorScheme.textPrimary
                    ).applyFarsiFontIf(isFarsi = overlayCta.isFarsi)
                )

            }
            // The trailing spacer gives the end side its own inset-plus-grid gap, but only when an
            // action is present. Without one, the column's own end padding is the only end gap.
            if (bottomContentAction != null) {
                bottomContentAction()
                Spacer(modifier = Modifier.width(insets.calculateEndPadding(layoutDirection) + RJAppTheme.dimensions.gridunit_2))
            }
        }
    }
}
