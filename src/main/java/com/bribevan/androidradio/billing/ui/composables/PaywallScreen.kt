/*
 * Renders the subscription paywall in Compose: a fixed top bar over a scrolling column that holds
 * a header chosen by the PaywallSource, then either one external-subscription button or one card
 * per option, then a static feature list. PaywallScreen keeps no state of its own. Loading, error,
 * options and destination all come from the caller, and clicks are passed back through its
 * callbacks. Two exhaustive mappings turn the source into a title and an optional description, and
 * the skip-limit description may come from a Koin-injected GlobalPreferencesRepository.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.model.SubscriptionFeatureSpec
import com.bribevan.androidradio.billing.ui.model.SubscriptionOption
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.domain.model.SubscriptionDestination
import com.bribevan.domain.repository.GlobalPreferencesRepository

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import org.koin.compose.koinInject

/**
 * Entry point for the paywall. The caller owns all state and must reset showError through
 * dismissError, because nothing here changes it.
 */
@Composable
fun PaywallScreen(
    headerImage: String,
    onBackPressed: () -> Unit,
    source: PaywallSource,
    showError: Boolean = false,
    isLoading: Boolean = false,
    options: ImmutableList<SubscriptionOption> = persistentListOf(),
    subscriptionDestination: SubscriptionDestination? = null,
    dismissError: () -> Unit = {},
    onClick: (SubscriptionOption) -> Unit = {},
    onExternalClick: (String) -> Unit = {},
) {
    // The navigation-bar inset padding is applied to the outer Box, so the content and both
    // overlays sit above the system navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
            .padding(WindowInsets.navigationBars.asPaddingValues()),
        contentAlignment = Alignment.TopCenter,
    ) {
        // This is drawn first so that the dialog or indicator declared after it in the same Box is
        // layered on top of it.
        PayWallContent(
            source = source,
            headerImage = headerImage,
            options = options,
            subscriptionDestination = subscriptionDestination,
            onClick = onClick,
            onExternalClick = onExternalClick,
            onBackPressed = onBackPressed,
        )

        // The error takes precedence. If showError and isLoading are both true, only the dialog is
        // shown and the loading indicator is skipped.
        if (showError) {
            ErrorDialog(
                onDismiss = dismissError,
            )
        } else if (isLoading) {
            RJBlockingLoadingIndicator()
        }
    }
}

/**
 * Modal error notice. onDismissRequest is an empty lambda, so tapping outside or pressing back
 * does nothing. Only the positive button calls onDismiss, and the caller then clears showError.
 */
@Composable
private fun ErrorDialog(onDismiss: () -> Unit) {
    RJAlertDialog(
        onDismissRequest = {},
        title = "Something went wrong.",
        body = "Please try again later.",
        positiveButton = DialogButtonConfig(
            text = stringResource(R.string.got_it),
            onClick = onDismiss,
        ),
    )
}

/**
 * Lays out the top bar and the scrollable body. Only the inner Column scrolls, so the top bar
 * stays fixed while the header, the purchase controls and the features move.
 */
@Composable
private fun PayWallContent(
    source: PaywallSource,
    headerImage: String,
    options: ImmutableList<SubscriptionOption>,
    subscriptionDestination: SubscriptionDestination?,
    onClick: (SubscriptionOption) -> Unit,
    onExternalClick: (String) -> Unit,
    onBackPressed: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        RJTopAppBar(title = stringResource(R.string.screen_title_paywall), onUpClicked = onBackPressed)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            Header(
                source = source,
                headerImage = headerImage,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))
            // A non-null destination replaces the whole options list. In that case options are
            // ignored even if non-empty, and the click hands only destination.link to
            // onExternalClick.
            if (subscriptionDestination != null) {
                ExternalSubscriptionButton(
                    destination = subscriptionDestination,
                    onClick = { onExternalClick(subscriptionDestination.link) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                        .padding(bottom = RJAppTheme.dimensions.gridunit_2),
                )
            } else {
                // Each card gets its own lambda that captures its option, so onClick receives the
                // exact option tapped. An empty list renders nothing between the two spacers.
                options.forEach { option ->
                    SubscriptionCard(option, { onClick(option) }, modifier = Modifier.fillMaxWidth().padding(horizontal = RJAppTheme.dimensions.gridunit_2).padding(bottom = RJAppTheme.dimensions.gridunit_2))
                }
            }

            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
            // Receives the file-level features list, which is the same for every PaywallSource.
            Features(features)
        }
    }
}

/**
 * The button height is at least buttonHeightLarge, and any modifier passed in by the caller is
 * applied before that minimum.
 */
@Composable
private fun ExternalSubscriptionButton(
    destination: SubscriptionDestination,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
    ) {
        RJText(
            text = destination.buttonText.takeIf { !it.isNullOrEmpty() } ?: stringResource(R.string.button_get_premium),
            style = RJAppTheme.typography.button.applyFarsiFontIf(destination.isButtonFarsi),
        )
    }
}

/**
 * The titles and the image share a Row, and the description below it spans the full width.
 */
@Composable
private fun Header(
    source: PaywallSource,
    headerImage: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column whatever width is left after the fixed 124 dp
            // image. On a 411 dp preview with 16 dp of horizontal padding each side, assuming
            // gridunit_2 is 16 dp, that is 411 − 32 − 124 = 255 dp.
            Column(modifier = Modifier.weight(1f)) {
                PremiumTitle(modifier = Modifier.fillMaxWidth().padding(bottom = RJAppTheme.dimensions.gridunit_2))
                PaywallSourceTitle(source, modifier = Modifier.fillMaxWidth())
            }
            LazyImage(
                url = headerImage,
                contentDescription = null,
                modifier = Modifier.size(TOP_RIGHT_IMAGE_SIZE),
            )
        }
        // Subtitle sits outside the Row so it spans the full width.
        PaywallSourceDescription(
            source = source,
            modifier = Modifier.fillMaxWidth().padding(horizontal = RJAppTheme.dimensions.gridunit_2).padding(bottom = RJAppTheme.dimensions.gridunit_2),
        )
    }
}

@Composable
private fun PaywallSourceTitle(
    source: PaywallSource,
    modifier: Modifier = Modifier,
) {
    // Keeps the bodyLarge style but overrides its font size with SUBTITLE_SIZE.
    RJText(
        text = stringResource(source.toTitleRes()),
        modifier = modifier,
        style = RJAppTheme.typography.bodyLarge.copy(fontSize = SUBTITLE_SIZE),
    )
}

@Composable
private fun PaywallSourceDescription(
    source: PaywallSource,
    modifier: Modifier = Modifier,
) {
    // Renders nothing, padding included, when the description is null or empty. For General the
    // mapping returns null. For SkipLimitReached with a stored message of "", the elvis operator
    // does not fall back, because only null triggers it. takeIf then drops the empty string, so no
    // subtitle appears.
    source.toDescriptionText()?.takeIf { it.isNotEmpty() }?.let { subtitle ->
        RJText(
            text = subtitle,
            modifier = modifier,
            style = RJAppTheme.typography.bodyLarge,
        )
    }
}

/**
 * Used as an expression with no else branch, so the compiler forces a new PaywallSource value to
 * be mapped here. Nine upsell and entry sources share the default title, and every
 * feature-specific source has its own.
 */
private fun PaywallSource.toTitleRes(): Int = when (this) {
    PaywallSource.General,
    PaywallSource.HomeScreenUpSell,
    PaywallSource.MyMusicUpSell,
    PaywallSource.OnboardingUpSell,
    PaywallSource.SettingsUpSell,
    PaywallSource.OverlayUpSell,
    PaywallSource.FeedUpSell,
    PaywallSource.AudioAdUpSell,
    PaywallSource.DeepLink,
    -> R.string.paywall_default_title

    PaywallSource.AudioVideoQuality -> R.string.paywall_audio_quality_title
    PaywallSource.SkipLimitReached -> R.string.paywall_skip_limit_title
    PaywallSource.ViewLyrics -> R.string.paywall_view_lyrics_title
    PaywallSource.DownloadAlbum -> R.string.paywall_download_album_title
    PaywallSource.DownloadPlaylist -> R.string.paywall_download_playlist_title
    PaywallSource.DownloadAllVideos -> R.string.paywall_download_all_videos_title
    PaywallSource.DownloadVideo -> R.string.paywall_download_video_title
    PaywallSource.DownloadSong -> R.string.paywall_download_song_title
    PaywallSource.DownloadAllSongs -> R.string.paywall_download_all_songs_title
    PaywallSource.DownloadPodcast -> R.string.paywall_download_podcast_title
    PaywallSource.DownloadAllPodcasts -> R.string.paywall_download_all_podcasts_title
    PaywallSource.SelectPlaySong -> R.string.paywall_select_song_title
    PaywallSource.SelectPlayPodcast -> R.string.paywall_select_podcast_title
}

@Composable
private fun PaywallSource.toDescriptionText(
    globalPreferences: GlobalPreferencesRepository = koinInject(),
): String? = when (this) {
    // These nine sources match those on the default title and return null, so they get a title but
    // no description.
    PaywallSource.General,
    PaywallSource.HomeScreenUpSell,
    PaywallSource.MyMusicUpSell,
    PaywallSource.OnboardingUpSell,
    PaywallSource.SettingsUpSell,
    PaywallSource.OverlayUpSell,
    PaywallSource.FeedUpSell,
    PaywallSource.AudioAdUpSell,
    PaywallSource.DeepLink,
    -> null

    PaywallSource.AudioVideoQuality -> stringResource(R.string.paywall_audio_quality_subtitle)
    // A stored non-null skip-limit message from preferences wins over the bundled subtitle, which
    // is used only when the stored value is null.
    PaywallSource.SkipLimitReached -> globalPreferences.skipsLimitErrorMessage
        ?: stringResource(R.string.paywall_skip_limit_subtitle)
    PaywallSource.ViewLyrics -> stringResource(R.string.paywall_view_lyrics_subtitle)
    // All eight download sources share one generic subtitle, even though each has its own title.
    PaywallSource.DownloadAlbum,
    PaywallSource.DownloadPlaylist,
    PaywallSource.DownloadAllVideos,
    PaywallSource.DownloadVideo,
    PaywallSource.DownloadSong,
    PaywallSource.DownloadAllSongs,
    PaywallSource.DownloadPodcast,
    PaywallSource.DownloadAllPodcasts,
    -> stringResource(R.string.paywall_go_premium_subtitle)
    PaywallSource.SelectPlaySong -> stringResource(R.string.paywall_select_song_subtitle)
    PaywallSource.SelectPlayPodcast -> stringResource(R.string.paywall_select_podcast_subtitle)
}

/**
 * Logo icon and premium label in one row, centred vertically, separated by a gridunit_1 spacer.
 */
@Composable
private fun PremiumTitle(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJIcon(
            icon = R.drawable.ic_rj_head_no_padding,
            contentDescription = "",
            modifier = Modifier.size(RJ_LOGO_SIZE),
        )
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
        RJText(
            text = stringResource(R.string.rj_premium),
            style = RJAppTheme.typography.titleLarge,
        )
    }
}

/**
 * Fixed side length of the header image, which also sets the width the weighted title column
 * cannot use.
 */
private val TOP_RIGHT_IMAGE_SIZE = 124.dp
/**
 * Font size applied on top of bodyLarge for the source title only. The description keeps bodyLarge
 * unchanged.
 */
private val SUBTITLE_SIZE = 18.sp
/**
 * Square size of the logo icon beside the premium label.
 */
private val RJ_LOGO_SIZE = 44.dp

/**
 * Shows the options path: four store options with the DeepLink source, so the default title
 * appears and no description is shown.
 */
@Preview(name = "Phone - Portrait", showBackground = true, widthDp = 411, heightDp = 891)
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // Loading and error are left at their defaults, so neither overlay appears in this
        // preview.
        PaywallScreen(
            headerImage = "",
            onBackPressed = {},
            source = PaywallSource.DeepLink,
            options = persistentListOf(
                SubscriptionOption(providerProductId = "annual", title = "Annual", subtitle = "$39", footnote = "$39 billed separately", highlight = null, ctaText = "Subscribe", accentColorHex = "#C88BFF"),
                SubscriptionOption(providerProductId = "semiannual", title = "Semi Annual", subtitle = "$25", footnote = "$25 billed separately", highlight = null, ctaText = "Subscribe", accentColorHex = "#C88BFF"),
                SubscriptionOption(providerProductId = "quarterly", title = "Quarterly", subtitle = "$12", footnote = "$12 billed separately", highlight = null, ctaText = "Subscribe", accentColorHex = "#C88BFF"),
                SubscriptionOption(providerProductId = "monthly", title = "Monthly", subtitle = "$4", footnote = "$4 billed separately", highlight = null, ctaText = "Subscribe", accentColorHex = "#C88BFF"),
            ),
        )
    }
}

/**
 * Shows the external path with custom text, which is displayed with the Farsi font because
 * isButtonFarsi is true.
 */
@Preview(name = "External Button - Farsi", showBackground = true, widthDp = 411, heightDp = 891)
@Composable
private fun ExternalFarsiDestinationPreview() {
    RJPreviewAppTheme {
        PaywallScreen(
            headerImage = "",
            onBackPressed = {},
            source = PaywallSource.DeepLink,
            subscriptionDestination = SubscriptionDestination(
                link = "https://example.com/subscribe",
                buttonText = "دریافت اشتراک ویژه",
                isButtonFarsi = true,
            ),
        )
    }
}

/**
 * Shows the fallback path: buttonText is null, so the button shows R.string.button_get_premium in
 * the regular button style.
 */
@Preview(name = "Phone - Portrait", showBackground = true, widthDp = 411, heightDp = 891)
@Composable
private fun ExternalFallbackDestinationPreview() {
    RJPreviewAppTheme {
        PaywallScreen(
            headerImage = "",
            onBackPressed = {},
            source = PaywallSource.DeepLink,
            subscriptionDestination = SubscriptionDestination(
                link = "https://example.com/subscribe",
                buttonText = null,
                isButtonFarsi = false,
            ),
        )
    }
}

/**
 * A fixed list of seven feature specs, each pairing an icon with a label and a description
 * resource. The icons come from three sources: RJIcons, this module's R and the design system's R.
 * It is defined at the top level, so it is built once and shared by every composition instead of
 * being recreated on recomposition.
 */
private val features = persistentListOf(
    SubscriptionFeatureSpec(
        icon = RJIcons.crown.resourceId,
        label = R.string.paywall_premium_feature_ad_free_title,
        desc = R.string.paywall_premium_feature_ad_free_desc,
    ),
    SubscriptionFeatureSpec(
        icon = R.drawable.ic_play_circle,
        label = R.string.paywall_premium_feature_play_any_song_title,
        desc = R.string.paywall_premium_feature_play_any_song_desc,
    ),
    SubscriptionFeatureSpec(
        icon = R.drawable.ic_skip_next,
        label = R.string.paywall_premium_feature_skip_song_title,
        desc = R.string.paywall_premium_feature_skip_song_desc,
    ),
    SubscriptionFeatureSpec(
        icon = com.bribevan.core.designsystem.R.drawable.ic_download,
        label = R.string.paywall_premium_feature_download_music_title,
        desc = R.string.paywall_premium_feature_download_music_desc,
    ),
    SubscriptionFeatureSpec(
        icon = RJIcons.lyrics.resourceId,
        label = R.string.paywall_premium_feature_lyrics_title,
        desc = R.string.paywall_premium_feature_lyrics_desc,
    ),
    SubscriptionFeatureSpec(
        icon = R.drawable.ic_music_double_note,
        label = R.string.paywall_premium_feature_high_quality_audio_title,
        desc = R.string.paywall_premium_feature_high_quality_audio_desc,
    ),
    SubscriptionFeatureSpec(
        icon = R.drawable.ic_event,
        label = R.string.paywall_premium_feature_events_title,
        desc = R.string.paywall_premium_feature_events_desc,
    ),
)
