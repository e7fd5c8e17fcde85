/*
 * Shows a full-screen call-to-action overlay whenever the view model's overlay state holds a
 * value. CtaOverlayScreen collects that state and passes it to CtaOverlayContent, together with
 * the background, inset padding and scrolling. CtaOverlayContent stacks an optional photo, a
 * title, a description, a cancel button and then an accept button. Both buttons call
 * viewModel.onCtaOverlayClosed() and then onClose(), and accept first forwards the CTA's action,
 * if it has one, to handleAction. Colors come from the model's hex strings and fall back to fixed
 * or theme colors.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.designsystem.util.isLargeDevice
import com.bribevan.core.ui.image.LazyImage

@Composable
fun CtaOverlayScreen(
    viewModel: CtaViewModel,
    handleAction: (MediaBrowseViewModel.Action) -> Unit,
    onClose: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made in the background show up on resume.
    val uiState = viewModel.ctaOverlayUiState.collectAsStateWithLifecycle()
    // Turns the safe-drawing insets into padding, so content stays clear of system bars and
    // cutouts. Start and end are resolved with the layout direction below, so the sides swap in
    // right-to-left layouts.
    val safeAreaPadding = WindowInsets.safeDrawing.asPaddingValues()
    // Extra space added on top of the safe-area top inset.
    val additionalTopSpace = RJAppTheme.dimensions.gridunit_4
    val layoutDirection = LocalLayoutDirection.current
    val overlayCta = uiState.value
    // While the state is null nothing is composed, so the overlay is visible only while the view
    // model exposes a CTA.
    overlayCta?.let {
        // Modifier order matters here: background comes before padding, so the color also fills
        // behind the system bars. Padding comes before verticalScroll, so the insets stay fixed
        // while the column scrolls inside them.
        CtaOverlayContent(
            overlayCta = overlayCta,
            onAcceptClick = {
                overlayCta.action?.let { handleAction(it) }
                viewModel.onCtaOverlayClosed()
                onClose()
            },
            onCancelClick = {
                viewModel.onCtaOverlayClosed()
                onClose()
            },
            modifier = Modifier
                .fillMaxSize()
                .background(
                    parseColorHexToComposeOrDefault(
                        hexColorCode = overlayCta.backgroundColorHex,
                        fallbackColor = RJAppTheme.colorScheme.background
                    )
                )
                .padding(
                    start = safeAreaPadding.calculateStartPadding(layoutDirection),
                    top = safeAreaPadding.calculateTopPadding() + additionalTopSpace,
                    end = safeAreaPadding.calculateEndPadding(layoutDirection),
                    bottom = safeAreaPadding.calculateBottomPadding(),
                )
                .verticalScroll(rememberScrollState()),
        )
    }
}

/**
 * Lays out the overlay as a centered column and leaves size, background and scrolling to the
 * caller's modifier. The two callbacks are passed straight to the buttons.
 */
@Composable
fun CtaOverlayContent(
    overlayCta: OverlayCta,
    onAcceptClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The photo is drawn only when photoUrl is non-null, and the title follows directly below
        // it.
        overlayCta.photoUrl?.let {
            CtaOverlayPhoto(
                uri = it,
                isPhotoRound = overlayCta.isPhotoRound,
                photoWidth = overlayCta.photoWidthInDp,
            )
        }
        Title(
            text = overlayCta.title,
            modifier = Modifier
                .padding(horizontal = RJAppTheme.dimensions.gridunit_3)
                .padding(top = RJAppTheme.dimensions.gridunit_5)
        )
        Description(
            text = overlayCta.description,
            modifier = Modifier
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                .padding(top = RJAppTheme.dimensions.gridunit_2)
        )
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_5))
        // Cancel sits above Accept. Each takes half of the column's width through
        // fillMaxWidth(0.5f).
        CancelButton(
            text = overlayCta.cancelText,
            backgroundColorHex = overlayCta.cancelBackgroundColorHex,
            textColorHex = overlayCta.cancelTextColorHex,
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
        )
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
        AcceptButton(
            text = overlayCta.acceptText,
            backgroundColorHex = overlayCta.acceptBackgroundColorHex,
            textColorHex = overlayCta.acceptTextColorHex,
            onClick = onAcceptClick,
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
        )
    }
}

/**
 * Draws a square image, rounded into a circle when isPhotoRound is set. Otherwise it uses
 * RoundedCornerShape(0), which gives sharp corners. Passing null as contentDescription hides the
 * image from accessibility services.
 */
@Composable
private fun CtaOverlayPhoto(
    uri: Any,
    isPhotoRound: Boolean,
    photoWidth: Int?,
    modifier: Modifier = Modifier,
) {
    LazyImage(
        data = uri,
        contentDescription = null,
        modifier = modifier
            .let {
                // Without an else block, the padding binds only to the fillMaxWidth branch. With
                // photoWidth = 120 the image is exactly 120dp wide, and aspectRatio then makes it
                // 120dp tall. With photoWidth = null it fills the width, minus half of
                // gridunit_7_5 (large devices) or half of gridunit_15 on each side.
                if (photoWidth != null) it.width(photoWidth.dp)
                else it.fillMaxWidth()
                    .padding(horizontal = if (isLargeDevice()) RJAppTheme.dimensions.gridunit_7_5 / 2 else RJAppTheme.dimensions.gridunit_15 / 2)
            }
            .aspectRatio(ratio = 1f)
            .clip(
                shape = if (isPhotoRound) CircleShape else RoundedCornerShape(0),
            ),
    )
}

/**
 * The theme's h4 style with its size replaced by 30sp, shown bold and centered.
 */
@Composable
private fun Title(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        modifier = modifier,
        style = RJAppTheme.typography.h4.copy(fontSize = 30.sp),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}

/**
 * The theme's h5 style resized to 18sp, shown bold and centered.
 */
@Composable
private fun Description(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        modifier = modifier,
        style = RJAppTheme.typography.h5.copy(fontSize = 18.sp),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}

/**
 * The background falls back to black and the text to onBackground. A 1dp buttonBorder outline is
 * drawn only when backgroundColorHex is null. A non-null hex that fails to parse falls back to
 * black but gets no border.
 */
@Composable
private fun CancelButton(
    text: String?,
    backgroundColorHex: String?,
    textColorHex: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(
        modifier = modifier,
        onClick = onClick,
        colors = buttonColors(
            containerColor = parseColorHexToComposeOrDefault(
                hexColorCode = backgroundColorHex,
                fallbackColor = Color.Black
            ),
            contentColor = parseColorHexToComposeOrDefault(
                hexColorCode = textColorHex,
                fallbackColor = RJAppTheme.colorScheme.onBackground
            ),
        ),
        border = if (backgroundColorHex == null) BorderStroke(
            width = 1.dp,
            color = RJAppTheme.colorScheme.buttonBorder
        ) else null,
    ) {
        // A null text shows the localized cancel string.
        RJText(
            text = text ?: stringResource(id = R.string.cancel),
            style = RJAppTheme.typography.button,
        )
    }
}

/**
 * The background falls back to primary and the text to onPrimary. Unlike the cancel button, this
 * one never draws a border.
 */
@Composable
private fun AcceptButton(
    text: String?,
    backgroundColorHex: String?,
    textColorHex: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(
        modifier = modifier,
        onClick = onClick,
        colors = buttonColors(
            containerColor = parseColorHexToComposeOrDefault(
                hexColorCode = backgroundColorHex,
                fallbackColor = RJAppTheme.colorScheme.primary
            ),
            contentColor = parseColorHexToComposeOrDefault(
                hexColorCode = textColorHex,
                fallbackColor = RJAppTheme.colorScheme.onPrimary
            )
        ),
    ) {
        // The text color is worked out with the same hex and fallback as the button's
        // contentColor, so both resolve to the same color. A null text shows the localized ok
        // string.
        RJText(
            text = text ?: stringResource(id = R.string.ok),
            style = RJAppTheme.typography.button,
            color = parseColorHexToComposeOrDefault(
                hexColorCode = textColorHex,
                fallbackColor = RJAppTheme.colorScheme.onPrimary
            )
        )
    }
}

@Preview
@Composable
private fun CtaOverlayContentPreview() {
    RJPreviewAppTheme {
    }
}
