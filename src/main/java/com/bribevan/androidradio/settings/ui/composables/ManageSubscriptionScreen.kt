/*
 * Renders the subscription management screen from a three-way UI state: an error view, a centered
 * loading spinner, or the subscription details. The screen is one scrollable column that always
 * starts with a top bar whose up action calls onBackPressed. In the success case, the private
 * SubscriptionDetails composable lays out the text, the call-to-action button, an image and an
 * optional footer inside that same column.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.domain.model.ManageSubscriptionDetails

@Composable
fun ManageSubscriptionScreen(
    uiState: UIState<ManageSubscriptionDetails>,
    ctaOnClick: (String) -> Unit,
    onBackPressed: () -> Unit
) {
    // The column scrolls vertically, so long details text or a tall image can be scrolled rather
    // than cut off.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RJTopAppBar(
            title = stringResource(id = R.string.radio_javan_premium),
            onUpClicked = onBackPressed
        )
        // Error and Success are matched by type, while Loading is matched by equality as a single
        // value. In the Success branch the data's subscriptionDetails is passed as the title text,
        // and its link is passed along for the button.
        when (uiState) {
            is UIState.Error -> GeneralError(Modifier.fillMaxWidth().weight(1f))
            UIState.Loading -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                RJCircularIndicator(color = Color.White)
            }
            is UIState.Success -> SubscriptionDetails(
                uiState.data.subscriptionDetails,
                uiState.data.manageCtaText,
                uiState.data.image,
                uiState.data.link,
                uiState.data.footerText,
                ctaOnClick
            )
        }
    }
}

/**
 * Emits its children straight into the caller's Column without a layout of its own, so they stack
 * vertically and are centered horizontally by the parent.
 */
@Composable
private fun SubscriptionDetails(
    title: String,
    ctaText: String,
    image: String,
    link: String,
    footer: String?,
    ctaOnClick: (String) -> Unit
) {
    Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
    RJText(
        title,
        Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        style = RJAppTheme.typography.bodyLarge.copy(color = RJAppTheme.colorScheme.onPrimary),
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
    // The click passes the link to ctaOnClick rather than handling it here, so the caller decides
    // what opening the link means.
    RJButton(
        onClick = { ctaOnClick(link) },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
    ) {
        RJText(
            text = ctaText,
            style = RJAppTheme.typography.button
        )
    }
    Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
    // The modifier order matters: aspectRatio(1f) makes the box square at the full width before
    // padding insets it horizontally. ContentScale.Fit then keeps the whole image visible inside
    // that area. The null contentDescription marks the image as decorative for accessibility
    // services.
    LazyImage(
        image,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_4),
        contentScale = ContentScale.Fit
    )
    // When footer is null, neither its spacer nor its text is emitted, so the screen ends at the
    // image.
    footer?.let {
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
        RJText(
            footer,
            Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
            style = RJAppTheme.typography.bodyLarge.copy(color = RJAppTheme.colorScheme.onPrimary),
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // Shows the success state with no-op callbacks and sample data, so the details layout can be
    // checked in the design preview.
    RJPreviewAppTheme { ManageSubscriptionScreen(
        UIState.Success(
            ManageSubscriptionDetails(
                link = "",
                image = "https://images.example/assets/premium_page.png",
                subscriptionDetails = "You have Gold Subscription.",
                manageCtaText = "Purchase another membership",
                footerText = "Subscription activated for https://account.example"
            )
        ),
        ctaOnClick = {},
        onBackPressed = {}
    )}
}
