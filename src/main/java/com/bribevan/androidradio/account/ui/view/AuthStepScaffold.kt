/*
 * Renders one step of an authentication flow: a top bar, then a scrollable area holding the
 * caller's content, a primary button and an optional footer, with an error snackbar and a blocking
 * loading overlay stacked above. The caller owns the state (isLoading, error) and the callbacks.
 * The scaffold turns the error into a string, shows that string whenever the error changes, and
 * gates back navigation and the primary button on loading. StepLayout decides how the content
 * block is placed above the button.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * RJTopAppBar + content column with a loading overlay, page background, snackbar errors and
 * a consistently-placed bottom CTA. Back is disabled during loading.
 */
@Composable
fun AuthStepScaffold(
    title: String,
    primaryLabel: String,
    onPrimaryClick: () -> Unit,
    onBackPressed: () -> Unit,
    isLoading: Boolean,
    error: AuthError?,
    modifier: Modifier = Modifier,
    primaryEnabled: Boolean = true,
    backEnabled: Boolean = true,
    layout: StepLayout = StepLayout.Anchored,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    footer: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val genericMessage = stringResource(R.string.generic_err_snackbar)

    // A Local error resolves a string resource with its format arguments, a Remote error uses its
    // own message or falls back to the generic text, and null means no snackbar.
    val errorMessage: String? =
        when (error) {
            is AuthError.Local -> stringResource(error.resId, *error.formatArgs.toTypedArray())
            is AuthError.Remote -> error.message ?: genericMessage
            null -> null
        }

    // Keyed on error, so the effect restarts only when the error value changes, cancelling the
    // previous coroutine. Any snackbar still showing is dismissed first, so clearing the error to
    // null removes the old message. A new error replaces it. An Indefinite snackbar stays until
    // the user dismisses it or the error changes.
    LaunchedEffect(error) {
        snackbarHostState.currentSnackbarData?.dismiss()

        if (errorMessage != null) {
            snackbarHostState.showSnackbar(
                message = errorMessage,
                withDismissAction = true,
                duration = SnackbarDuration.Indefinite,
            )
        }
    }

    // The handler is always enabled, so the system back press is consumed even while loading or
    // when backEnabled is false. In those cases it simply does nothing.
    BackHandler {
        if (!isLoading && backEnabled) {
            onBackPressed()
        }
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The up arrow uses the same loading and backEnabled condition as system back, so both
            // paths are blocked together.
            RJTopAppBar(
                title = title,
                onUpClicked = onBackPressed,
                upEnabled = !isLoading && backEnabled,
            )

            // Scrollable zone with flexible height. The inner column is scrollable; the content
            // block inside it is constrained to a minimum height of 35% of the scrollable area
            // (Anchored) or pushed down (Top). The CTA sits as natural (intrinsic) height.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The height comes from the weighted, bounded box, not the scrolling column. For
                // example, a 600dp area gives a 210dp minimum.
                val minHeight = maxHeight * CTA_ANCHOR_FRACTION

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val layoutModifier = when (layout) {
                        // With Anchored, the block is at least minHeight tall, and the
                        // bottom-aligned spacedBy arrangement pushes short content to its lower
                        // edge. This keeps the button at a steady position. With Top, there is no
                        // minimum, only top padding, so the button follows directly after the
                        // content.
                        StepLayout.Anchored -> Modifier.heightIn(min = minHeight)
                        StepLayout.Top -> Modifier.padding(top = RJAppTheme.dimensions.gridunit_3)
                    }
                    
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(layoutModifier),
                        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1, Alignment.Bottom),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        content()
                        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
                    }

                    // The button is disabled while loading, whatever primaryEnabled says, so a
                    // request in flight cannot be submitted twice.
                    AuthPrimaryButton(
                        label = primaryLabel,
                        onClick = onPrimaryClick,
                        enabled = primaryEnabled && !isLoading,
                    )

                    Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_1))
                    footer()

                    // Breathing room between buttons and screen bottom
                    Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
                }
            }
        }

        // Declared after the column, so it draws over the content. The navigation bar padding
        // lifts it above the system navigation bar.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
        )

        // Drawn last in the Box, so the overlay covers the top bar, the content and the snackbar
        // while loading.
        if (isLoading) {
            RJBlockingLoadingIndicator()
        }
    }
}

/**
 * Share of the scrollable area's height used as the minimum for the Anchored content block.
 */
private const val CTA_ANCHOR_FRACTION = 0.35f

@Preview(showBackground = true)
@Composable
private fun AuthStepScaffoldPreview() {
    RJPreviewAppTheme {
        // An empty content lambda shows only the top bar, the button and the spacing.
        AuthStepScaffold(
            title = "Sign in or Create Account",
            primaryLabel = "Verify",
            onPrimaryClick = {},
            onBackPressed = {},
            isLoading = false,
            error = null,
        ) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun AuthStepScaffoldLoadingPreview() {
    RJPreviewAppTheme {
        // The same screen with isLoading true, showing the overlay and the disabled button and up
        // arrow.
        AuthStepScaffold(
            title = "Sign in or Create Account",
            primaryLabel = "Continue",
            onPrimaryClick = {},
            onBackPressed = {},
            isLoading = true,
            error = null,
        ) {}
    }
}
