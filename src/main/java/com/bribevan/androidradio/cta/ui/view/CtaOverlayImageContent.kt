/*
 * Fills the screen with a call-to-action overlay built from an OverlayCta: a centred, scrolling
 * column with an optional square photo, a title, a description, then a cancel button above an
 * accept button. The background hex string is turned into a colour through
 * parseColorHexToComposeOrDefault, with the theme background passed as the default. The isFarsi
 * flag is handed to every text element, so one value switches the font for the whole overlay.
 * Clicks go straight to the caller's two callbacks, and the caller's padding is applied inside the
 * coloured background. Two previews render a long English sample and a Farsi sample, neither with
 * a photo.
 */
package com.bribevan.androidradio.cta.ui.view

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.cta.ui.model.CtaOverlayContentType
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.designsystem.util.isLargeDevice
import com.bribevan.core.ui.image.LazyImage

@Composable
internal fun CtaOverlayImageContent(
    overlayCta: OverlayCta,
    paddingValues: PaddingValues,
    onAcceptClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // Modifier order matters here. The background is applied before the padding, so the colour
    // covers the padded area too. verticalScroll comes last, so content scrolls inside the padding
    // and a long title or description scrolls instead of being cut off.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = overlayCta.backgroundColorHex.parseColorHexToComposeOrDefault(
                    RJAppTheme.colorScheme.background
                )
            )
            .padding(paddingValues)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The photo slot is skipped entirely when photoUrl is null, and the title then becomes the
        // first item in the column.
        overlayCta.photoUrl?.let {
            CtaOverlayPhoto(
                uri = it,
                isPhotoRound = overlayCta.isPhotoRound,
                photoWidth = overlayCta.photoWidthInDp
            )
        }
        // The title is inset by gridunit_3 on both sides and gridunit_5 from whatever sits above
        // it (the photo or the top edge).
        Title(
            text = overlayCta.title,
            isFarsi = overlayCta.isFarsi,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_3)
                .padding(top = RJAppTheme.dimensions.gridunit_5)
        )
        // The description gets gridunit_2 on both sides and above, so it sits close under the
        // title.
        Description(
            text = overlayCta.description,
            isFarsi = overlayCta.isFarsi,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                .padding(top = RJAppTheme.dimensions.gridunit_2)
        )
        // This spacer is the only vertical gap between the text block and the buttons.
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_5))
        // addBorder is true only when backgroundColorHex is null, that is, only when the overlay
        // falls back to the theme background. Both buttons take half the column width, with cancel
        // placed above accept.
        CancelButton(
            text = overlayCta.cancelText,
            isFarsi = overlayCta.isFarsi,
            addBorder = overlayCta.backgroundColorHex == null,
            backgroundColorHex = overlayCta.cancelBackgroundColorHex,
            textColorHex = overlayCta.cancelTextColorHex,
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(0.5f)
        )
        // This gap separates the two stacked buttons.
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))
        AcceptButton(
            text = overlayCta.acceptText,
            isFarsi = overlayCta.isFarsi,
            backgroundColorHex = overlayCta.acceptBackgroundColorHex,
            textColorHex = overlayCta.acceptTextColorHex,
            onClick = onAcceptClick,
            modifier = Modifier.fillMaxWidth(0.5f)
        )
    }
}

/**
 * The uri is typed Any and passed unchanged to LazyImage as its url.
 */
@Composable
private fun CtaOverlayPhoto(
    uri: Any,
    isPhotoRound: Boolean,
    photoWidth: Int?,
    modifier: Modifier = Modifier
) {
    LazyImage(
        url = uri,
        contentDescription = null,
        modifier = modifier
            .then(
                if (photoWidth != null) {
                    // An explicit width is read as dp, so for example 120 becomes 120.dp. The
                    // aspectRatio below then makes the height 120.dp as well.
                    Modifier.width(photoWidth.dp)
                } else {
                    // Without an explicit width the photo fills the row minus a device-dependent inset
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = if (isLargeDevice()) {
                                // On large devices each side is inset by half of gridunit_7_5, so
                                // the photo width is the row width minus one full gridunit_7_5.
                                RJAppTheme.dimensions.gridunit_7_5 / 2
                            } else {
                                // On other devices each side is inset by half of gridunit_15,
                                // which takes one full gridunit_15 off the photo width.
                                RJAppTheme.dimensions.gridunit_15 / 2
                            }
                        )
                }
            )
            .aspectRatio(1f)
            .then(
                if (isPhotoRound) {
                    // The aspectRatio(1f) above has already made the image square, so CircleShape
                    // clips it to a full circle rather than an ellipse.
                    Modifier.clip(CircleShape)
                } else {
                    // A RoundedCornerShape with 0 percent corners leaves the square edges sharp.
                    Modifier.clip(RoundedCornerShape(0))
                }
            )
    )
}

@Composable
private fun Title(
    text: String,
    isFarsi: Boolean,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center
) {
    // The title uses headlineSmall, with the Farsi font swapped in when isFarsi is true, and is
    // centred unless the caller passes another alignment.
    RJText(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = RJAppTheme.typography.headlineSmall.applyFarsiFontIf(isFarsi),
    )
}

@Composable
private fun Description(
    text: String,
    isFarsi: Boolean,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center
) {
    // fontWeight is passed separately from the bodyLarge style, so the description is rendered
    // bold.
    RJText(
        text = text,
        modifier = modifier,
        fontWeight = FontWeight.Bold,
        textAlign = textAlign,
        style = RJAppTheme.typography.bodyLarge.applyFarsiFontIf(isFarsi),
    )
}

/**
 * This preview runs in night mode with repeated long text to check wrapping and scrolling. The
 * photo is null, so the photo branch is not rendered.
 */
@Preview(group = "Highlighted", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Composable
private fun CtaOverlayContentPreview() {
    RJPreviewAppTheme {
        CtaOverlayImageContent(
            overlayCta = OverlayCta(
                title = "Donate Now Donate Now Donate Now Donate Now Donate Now Donate Now Donate Now",
                description = "donate description donate description donate description donate description" +
                        " donate description donate description donate description donate description" +
                        " donate description donate description",
                acceptText = "accept",
                cancelText = "cancel",
                photoUrl = null,
                photoWidthInDp = null,
                backgroundColorHex = "#1C1C1C",
                isPhotoRound = true,
                action = null,
                type = CtaOverlayContentType.Image,
                campaignId = null,
                acceptBackgroundColorHex = "#1C1C1C",
                acceptTextColorHex = "#FFFFFF",
                cancelBackgroundColorHex = "#FFFFFF",
                cancelTextColorHex = "#1C1C1C",
                isFarsi = false
            ),
            paddingValues = PaddingValues(0.dp),
            onCancelClick = {},
            onAcceptClick = {},
        )
    }
}

/**
 * This preview uses the fa locale with isFarsi set to true. acceptTextColorHex is null here, so it
 * shows how the accept button renders without a text colour.
 */
@Preview(
    group = "Farsi",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
    locale = "fa"
)
@Composable
private fun CtaOverlayContentFarsiPreview() {
    RJPreviewAppTheme {
        // The description contains explicit line breaks, so the preview shows multi-line text with
        // the Farsi font inside the scrolling column.
        CtaOverlayImageContent(
            overlayCta = OverlayCta(
                title = "حمایت مالی از شرکت نمونه",
                description = "از طرف تمام کارکنان شرکت نمونه،\n" +
                        "تشکر می‌کنیم از شما  \n" +
                        "که با کمکتان، ما را یاری می دهید، تا به کار بدون دغدغه ی مالی ادامه دهیم\n" +
                        "امیدواریم که در آینده نیز، پشتیبان ما باشید در ادامه  ی راه و کار  گروهی ما ...",
                acceptText = "اهدای کمک مالی",
                cancelText = "بعداً",
                photoUrl = null,
                photoWidthInDp = null,
                backgroundColorHex = "#ABABAB",
                isPhotoRound = true,
                action = null,
                type = CtaOverlayContentType.Image,
                campaignId = null,
                acceptBackgroundColorHex = "#ABABAB",
                acceptTextColorHex = null,
                cancelBackgroundColorHex = "#00D1C0",
                cancelTextColorHex = "#FFFFFF",
                isFarsi = true
            ),
            paddingValues = PaddingValues(0.dp),
            onCancelClick = {},
            onAcceptClick = {},
        )
    }
}
