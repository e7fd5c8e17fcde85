/*
 * Lays out an onboarding page: the top bar sits fixed at the top, and the remaining height is
 * measured to size the gaps above the logo or title and around the two actions. Those gaps differ
 * by whether the logo is shown, which separates the welcome variant from the picker variant. Only
 * the content below the bar scrolls. The two previews render the picker variant with a forced
 * two-line title and a single-line title.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Fractions of the height left below the top bar, not of the whole screen; with 600dp left, the
 * picker offset is 132dp and the welcome offset is 24dp.
 */
private const val PICKER_TOP_FRACTION = 0.22f
private const val WELCOME_TOP_FRACTION = 0.04f
// Welcome page only: extra space above CTAs (fraction of available height). Picker pages do not use this.
private const val WELCOME_ACTION_GAP_FRACTION = 0.12f

/**
 * Shared layout for onboarding pages. Content flows top-down (no columnar
 * `Arrangement.Center`).
 *
 * Welcome ([showLogo]): logo at a small fraction of the height below the top bar, then title and
 * actions, with a height-based gap above the actions.
 * Picker ([showLogo] = false): larger fixed-fraction offset from the top bar.
 */
@Composable
fun AuthPageLayout(
    title: String,
    primaryCta: @Composable () -> Unit,
    secondaryCta: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    showLogo: Boolean = true,
    topBar: @Composable () -> Unit = {},
) {
    // The top bar is placed in this outer column, outside the scroll area, so it stays put while
    // the page content scrolls.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        topBar()

        // weight(1f) gives this box only the height remaining after topBar(), so maxHeight already
        // excludes the bar and the fractions below scale with the space actually available.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            val topPadding = if (showLogo) {
                maxHeight * WELCOME_TOP_FRACTION
            } else {
                maxHeight * PICKER_TOP_FRACTION
            }
            // With 600dp available, the welcome gap above the actions is 72dp; picker pages use a
            // fixed grid unit, so their gap does not grow on taller screens.
            val betweenTitleAndActions = if (showLogo) {
                maxHeight * WELCOME_ACTION_GAP_FRACTION
            } else {
                RJAppTheme.dimensions.gridunit_5
            }
            val betweenActions = if (showLogo) {
                RJAppTheme.dimensions.gridunit_1_25
            } else {
                RJAppTheme.dimensions.gridunit_3_5
            }

            // The spacers are sized from the box's measured height, so on short screens their
            // total can exceed the box; vertical scrolling keeps the actions reachable.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Read from the outer box's constraints before scrolling, because inside the
                // scroll column the available height is unbounded and cannot drive the spacing.
                Spacer(modifier = Modifier.height(topPadding))

                // The logo and its fixed gap appear only on the welcome variant.
                if (showLogo) {
                    AppLogo()
                    Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
                }

                // Full width with centred alignment keeps every line of a wrapped or multi-line
                // title centred, not just the text block.
                RJText(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.headlineMedium,
                )

                Spacer(modifier = Modifier.height(betweenTitleAndActions))
                primaryCta()

                Spacer(modifier = Modifier.height(betweenActions))
                secondaryCta()
            }
        }
    }
}

/**
 * The explicit newline forces a two-line title to check the picker spacing when the headline takes
 * more height.
 */
@Preview(showBackground = true, name = "Two line title (long names)")
@Composable
private fun AuthPageLayoutTwoLineTitlePreview() {
    RJPreviewAppTheme {
        AuthPageLayout(
            title = "Christina Aguilera, Rihanna, Bruno Mars,\nBeyonce and Fergie",
            showLogo = false,
            topBar = {
                DefaultOnboardingTopBar(
                    selectedCount = 3,
                    isLoading = false,
                    onGoToRadio = {},
                )
            },
            primaryCta = {
                GradientTextButton(text = "Next", onClick = {})
            },
            secondaryCta = {
                TextButton(text = "See what’s trending", onClick = {})
            },
        )
    }
}

/**
 * Same names with no newline, so wrapping depends only on the preview width.
 */
@Preview(showBackground = true, name = "One line title")
@Composable
private fun AuthPageLayoutOneLineTitlePreview() {
    RJPreviewAppTheme {
        AuthPageLayout(
            title = "Christina Aguilera, Rihanna, Bruno Mars, Beyonce and Fergie",
            showLogo = false,
            topBar = {
                DefaultOnboardingTopBar(
                    selectedCount = 0,
                    isLoading = false,
                    onGoToRadio = {},
                )
            },
            primaryCta = {
                GradientTextButton(text = "Next", onClick = {})
            },
            secondaryCta = {
                TextButton(text = "See what’s trending", onClick = {})
            },
        )
    }
}
