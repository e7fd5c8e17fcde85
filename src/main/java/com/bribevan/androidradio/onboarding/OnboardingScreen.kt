/*
 * Lays out one full-height, vertically scrolling onboarding page with three parts: an image area
 * supplied by the caller, a centred title and subtitle, and a block of buttons. OnboardingScreen
 * builds the outer column and passes the labels to CenterContentLabels and the button and helper
 * data to BottomContentButtons. None of these functions keeps state, so each recomposition shows
 * only what the arguments hold. The negative button and the helper text are left out entirely when
 * null.
 */
package com.bribevan.androidradio.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun OnboardingScreen(
    modifier: Modifier,
    title: String,
    subtitle: String,
    optionalHelperText: String?,
    positiveButton: OnboardingButtonState,
    negativeButton: OnboardingButtonState?,
    image: @Composable BoxWithConstraintsScope.() -> Unit
) {
    // Modifier order matters here. The background comes before the padding, so its colour also
    // fills the horizontal gutters. verticalScroll comes last, so the padded content scrolls
    // inside the full-size column. spacedBy puts 48dp between the image box, the labels block and
    // the button block.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = 0.dp
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(48.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image lambda becomes the box's content with BoxWithConstraintsScope as its receiver.
        // It can therefore read the available width, which is the column width minus the
        // gridunit_2 side padding, and size itself to it. The box height wraps whatever the lambda
        // draws.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center,
            content = image
        )
        CenterContentLabels(title, subtitle)
        BottomContentButtons(optionalHelperText, positiveButton, negativeButton)
    }

}

/**
 * Stacks the title above the subtitle, both centred and drawn in onPrimary, with a gridunit_1_5
 * gap between them.
 */
@Composable
private fun CenterContentLabels(title: String, subtitle: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RJText(
            text = title,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.headlineSmall
                .copy(color = RJAppTheme.colorScheme.onPrimary)
        )
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1_5))
        RJText(
            text = subtitle,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.bodyLarge
                .copy(color = RJAppTheme.colorScheme.onPrimary)
        )
    }
}

/**
 * The positive button is always drawn. The negative button and the helper text appear only when
 * non-null, in that order, so passing null for both leaves a single button.
 */
@Composable
private fun BottomContentButtons(
    optionalHelperText: String?,
    positiveButton: OnboardingButtonState,
    negativeButton: OnboardingButtonState?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This button gets its own gridunit_2 side padding on top of the screen's padding, so it
        // ends up narrower than the negative text button below it, which has none. heightIn sets
        // only a minimum height, so a long label can make the button taller.
        RJButton(
            onClick = positiveButton.onClick,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge)
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_2,
                    vertical = 0.dp
                )
        ) {
            RJText(
                text = positiveButton.text,
                style = RJAppTheme.typography.titleEmphasizedLarge
            )
        }
        negativeButton?.let {
            RJTextButton(
                label = it.text,
                onClick = it.onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
                textStyle = RJAppTheme.typography.titleEmphasizedLarge
                    .copy(color = RJAppTheme.colorScheme.onPrimary)
            )
        }
        // This Spacer's gridunit_3_5 adds to the column's gridunit_1_5 arrangement gap, so the
        // helper text sits further from the buttons than the buttons sit from each other.
        optionalHelperText?.let {
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3_5))
            RJText(
                text = it,
                modifier = Modifier.wrapContentSize(),
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.bodyLarge
                    .copy(color = RJAppTheme.colorScheme.onPrimary)
            )
        }
    }
}
