package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.model.CtaOverlayContentType
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Root composable for displaying CTA (Call to Action) overlays.
 *
 * Shows the current overlay from the view model state (fullscreen images, videos, and images)
 * and coordinates user interactions. Nothing is shown while there is no overlay.
 *
 * @param viewModel The [CtaViewModel] that manages CTA overlay state and business logic
 * @param handleAction Callback to handle the overlay's action when it is accepted
 * @param onClose Callback invoked when the overlay should be dismissed
 */
@Composable
fun CtaOverlayScreen(
    viewModel: CtaViewModel,
    handleAction: (MediaBrowseViewModel.Action) -> Unit,
    onClose: () -> Unit,
) {
    val cta = viewModel.ctaOverlayUiState.collectAsStateWithLifecycle()

    val uiModel = cta.value
    // A null state composes nothing, so no overlay or buttons are shown until the view model emits
    // one.
    if (uiModel == null) return

    // The view model is notified before the host is asked to close the overlay.
    val onDismiss = {
        viewModel.onCtaOverlayClosed()
        onClose()
    }

    // Reads the campaign id from the state current at tap time, not from the captured uiModel.
    // Order: the optional action runs first, then the view model is told, then the host closes.
    val onAccept = {
        uiModel.action?.let { action ->
            handleAction(action)
        }
        viewModel.onCtaOverlayAccept(cta.value?.campaignId)
        onClose()
    }

    // For video, onDismiss is passed both as the dismiss callback and as the last callback.
    when (val ctaType = uiModel.type) {
        is CtaOverlayContentType.Video -> CtaOverlayFullScreenVideoContent(
            uiModel,
            ctaType.mp4Link,
            onDismiss,
            onAccept,
            onDismiss,
        )
        CtaOverlayContentType.FullScreenImage -> CtaOverlayFullScreenContent(
            uiModel,
            onDismiss,
            onAccept,
        )
        CtaOverlayContentType.Image -> {
            val windowInsets = WindowInsets.safeDrawing.asPaddingValues()
            val gridunit = RJAppTheme.dimensions.gridunit_4
            val layoutDirection = LocalLayoutDirection.current

            // Only the top gets the extra grid unit on top of the safe-drawing inset. Start and
            // end are resolved with the layout direction, so right-to-left layouts mirror them.
            val modifiedPadding = PaddingValues(
                start = windowInsets.calculateStartPadding(layoutDirection),
                top = windowInsets.calculateTopPadding() + gridunit,
                end = windowInsets.calculateEndPadding(layoutDirection),
                bottom = windowInsets.calculateBottomPadding()
            )
            CtaOverlayImageContent(
                overlayCta = uiModel,
                paddingValues = modifiedPadding,
                onAcceptClick = onAccept,
                onCancelClick = onDismiss
            )
        }
    }
}

/**
 * Cancel/Dismiss button for CTA overlays.
 *
 * Applies custom colors when provided.
 *
 * @param text The button text to display, or null for the default cancel text
 * @param isFarsi Whether to use Farsi typography
 * @param addBorder Whether to add a border around the button
 * @param backgroundColorHex Optional hex color string for background (e.g. "#FF0000")
 * @param textColorHex Optional hex color string for text (e.g. "#FFFFFF")
 * @param onClick Callback invoked when the button is clicked
 * @param modifier Modifier to be applied to the button
 */
@Composable
fun CancelButton(
    text: String?,
    isFarsi: Boolean,
    addBorder: Boolean,
    backgroundColorHex: String?,
    textColorHex: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null text falls back to the localized cancel string, so callers only pass text to override
    // it.
    val buttonText = text ?: stringResource(R.string.cancel)
    val backgroundColor = parseColorHexToComposeOrDefault(
        hex = backgroundColorHex,
        default = Color.Black
    )
    val contentColor = parseColorHexToComposeOrDefault(
        hex = textColorHex,
        default = Color.White
    )
    RJButton(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                // Merging descendants makes the button one accessibility node, announced with the
                // same text that is displayed.
                contentDescription = buttonText
            },
        onClick = onClick,
        colors = buttonColors(
            containerColor = backgroundColor,
            contentColor = contentColor,
        ),
        border = if (addBorder) {
            // The 1dp border always uses the theme's buttonBorder colour, whatever custom colours
            // are given.
            BorderStroke(1.dp, RJAppTheme.colorScheme.buttonBorder)
        } else {
            null
        }
    ) {
        // The label colour is resolved again with White as its fallback. Without textColorHex,
        // the label gets the same White used for contentColor.
        RJText(
            text = buttonText,
            color = parseColorHexToComposeOrDefault(
                hex = textColorHex,
                default = Color.White
            ),
            fontWeight = FontWeight.Bold,
            style = RJAppTheme.typography.buttonMedium.applyFarsiFontIf(isFarsi)
        )
    }
}

/**
 * Accept button for CTA overlays.
 *
 * Applies custom colors when provided.
 *
 * @param text The button text to display, or null for the default OK text
 * @param isFarsi Whether to use Farsi typography
 * @param backgroundColorHex Optional hex color string for background (e.g. "#FF0000")
 * @param textColorHex Optional hex color string for text (e.g. "#FFFFFF")
 * @param onClick Callback invoked when the button is clicked
 * @param modifier Modifier to be applied to the button
 */
@Composable
fun AcceptButton(
    text: String?,
    isFarsi: Boolean,
    backgroundColorHex: String?,
    textColorHex: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null text falls back to the localized OK string.
    val buttonText = text ?: stringResource(R.string.ok)
    val backgroundColor = parseColorHexToComposeOrDefault(
        hex = backgroundColorHex,
        default = RJAppTheme.colorScheme.primary
    )
    val contentColor = parseColorHexToComposeOrDefault(
        hex = textColorHex,
        default = RJAppTheme.colorScheme.onPrimary
    )
    RJButton(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                contentDescription = buttonText
            },
        onClick = onClick,
        colors = buttonColors(
            containerColor = backgroundColor,
            contentColor = contentColor,
        )
    ) {
        // The label colour repeats the contentColor lookup, with the same onPrimary fallback.
        RJText(
            text = buttonText,
            color = parseColorHexToComposeOrDefault(
                hex = textColorHex,
                default = RJAppTheme.colorScheme.onPrimary
            ),
            fontWeight = FontWeight.Bold,
            style = RJAppTheme.typography.buttonMedium.applyFarsiFontIf(isFarsi)
        )
    }
}
