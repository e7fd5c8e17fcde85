/*
 * Loads the badge's photo and badge images through Coil's shared loader, then shows every
 * ShareBadgeDesign as a page of a horizontal pager. Each composed page draws through its own
 * GraphicsLayer and registers it in a state map keyed by page index. The share button looks up the
 * current page's layer there and turns it into a bitmap in a coroutine. The pager, dots and button
 * appear only after both images load, so the map stays empty until then. Retrying restarts the
 * load by changing the effect's key.
 */
package com.bribevan.androidradio.profile.badges.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

private val PagerHorizontalInset = 40.dp
private val PagerVerticalInset = 12.dp
private val PageSpacing = 16.dp
private val PageCornerRadius = 12.dp

/**
 * The order of the entries fixes the page order: the pager's page count and designs[page] both
 * read this list.
 */
private val designs = ShareBadgeDesign.entries

/**
 * Share Badge screen: a top bar above a loading indicator, an error with retry, or the pager of
 * badge designs. Once the artwork images are loaded, page dots and a share button are shown; the
 * button captures the current page's graphics layer as a bitmap and passes it to [onShareClick].
 */
@Composable
internal fun ShareBadgeScreen(
    badge: ShareBadgeArgs,
    onShareClick: (ImageBitmap) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Key of the LaunchedEffect below. Each increment from the error's retry cancels the current
    // effect and starts a new load.
    var retryCount by remember { mutableIntStateOf(0) }
    var images by remember { mutableStateOf(ArtworkImages.Loading) }
    val context = LocalContext.current
    LaunchedEffect(retryCount) {
        // Reset first so a retry shows the indicator again instead of the old error.
        images = ArtworkImages.Loading
        val loader = SingletonImageLoader.get(context)
        // Both requests run at once in the effect's scope, and awaitAll returns their results in
        // list order. The results only decide the state; no image is kept here.
        val results = listOf(badge.photoUrl, badge.badgeUrl)
            .map { url -> async { loader.execute(ImageRequest.Builder(context).data(url).build()) } }
            .awaitAll()
        // Every result must be a SuccessResult. For example, if the photo loads but the badge
        // request returns an error result, the state is Failed.
        images = if (results.all { it is SuccessResult }) ArtworkImages.Loaded else ArtworkImages.Failed
    }

    val pagerState = rememberPagerState { designs.size }
    // One GraphicsLayer per composed design page, captured when sharing.
    val layers = remember { mutableStateMapOf<Int, GraphicsLayer>() }
    // Tied to this composition, so a capture still running when the screen leaves is cancelled.
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier.background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.share_badge),
            onUpClicked = onBackPressed,
        )

        // weight(1f) gives the middle slot all the height left after the top bar, and after the
        // dots and button once loaded. The pager's scale is computed from this slot.
        val contentModifier = Modifier.weight(1f).fillMaxWidth()
        when (images) {
            ArtworkImages.Loading -> RJCircularIndicator(contentModifier)
            ArtworkImages.Failed -> GeneralError(
                modifier = contentModifier,
                error = stringResource(R.string.unable_to_load_badge_image),
                retry = { retryCount += 1 },
            )
            // The two callbacks keep the map in step with the pages that are composed; pages the
            // pager disposes lose their entry.
            ArtworkImages.Loaded -> ArtworkPager(
                badge = badge,
                pagerState = pagerState,
                onLayerAttached = { page, layer -> layers[page] = layer },
                onLayerDetached = { page -> layers.remove(page) },
                modifier = contentModifier,
            )
        }

        if (images == ArtworkImages.Loaded) {
            PageDots(
                pagerState = pagerState,
                modifier = Modifier.padding(vertical = RJAppTheme.dimensions.gridunit_1),
            )
            // A click does nothing if the current page has no layer registered yet. toImageBitmap
            // is a suspend call, so it runs in the screen scope.
            RJButton(
                onClick = {
                    val layer = layers[pagerState.currentPage] ?: return@RJButton
                    scope.launch { onShareClick(layer.toImageBitmap()) }
                },
                modifier = Modifier
                    .padding(
                        top = RJAppTheme.dimensions.gridunit_1,
                        bottom = RJAppTheme.dimensions.gridunit_2_5,
                    )
                    .widthIn(min = RJAppTheme.dimensions.gridunit_19),
            ) { Text(stringResource(R.string.share_badge)) }
        }
    }
}

/*
 * Pager of badge designs. Each page is the artwork scaled uniformly to fit the space left after the
 * [PagerHorizontalInset] and [PagerVerticalInset] insets, centered with [PageSpacing] between pages
 * and clipped to a [PageCornerRadius] rounded corner. Each page draws through its own
 * [GraphicsLayer], which is handed to [onLayerAttached] so it can be captured for sharing.
 */
@Composable
private fun ArtworkPager(
    badge: ShareBadgeArgs,
    pagerState: PagerState,
    onLayerAttached: (page: Int, GraphicsLayer) -> Unit,
    onLayerDetached: (page: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier) {
        // Dp divided by Dp gives a Float. For example, with 280dp of usable width against an
        // artwork 400dp wide, and 500dp of usable height against 500dp tall, the ratios are 0.7
        // and 1.0. The smaller one, 0.7, is used, so the artwork fits both ways. A slot smaller
        // than the insets would give a negative ratio, which is clamped to 0.
        val scale = minOf(
            (maxWidth - PagerHorizontalInset * 2) / ShareBadgeArtworkSize.width,
            (maxHeight - PagerVerticalInset * 2) / ShareBadgeArtworkSize.height,
        ).coerceAtLeast(0f)
        val pageWidth = ShareBadgeArtworkSize.width * scale

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = (maxWidth - pageWidth) / 2),
            pageSize = PageSize.Fixed(pageWidth),
            pageSpacing = PageSpacing,
            verticalAlignment = Alignment.CenterVertically,
        ) { page ->
            // One layer per page, registered while the page is composed so it can be captured on share.
            val layer = rememberGraphicsLayer()
            // Keyed on the layer, so the page's entry is set once per layer and removed when the
            // page leaves composition.
            DisposableEffect(layer) {
                onLayerAttached(page, layer)
                onDispose { onLayerDetached(page) }
            }
            // Sized to the scaled artwork, so the layout reserves only the scaled size on screen.
            Box(
                modifier = Modifier
                    .size(ShareBadgeArtworkSize * scale)
                    .clip(RoundedCornerShape(PageCornerRadius)),
            ) {
                ShareBadgeArtwork(
                    design = designs[page],
                    badge = badge,
                    modifier = Modifier
                        .wrapContentSize(Alignment.TopStart, unbounded = true)
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                            // Scaling from the top-left corner keeps the shrunk artwork aligned
                            // with the Box's top-left, where the clip applies. Scaling from the
                            // center would shift it out of the Box.
                            transformOrigin = TransformOrigin(0f, 0f)
                        }
                        .drawWithContent {
                            // Record the design into the layer (that's the captured bitmap) and
                            // draw through it, so what's on screen is exactly what is captured.
                            layer.record { this@drawWithContent.drawContent() }
                            // drawWithContent comes after graphicsLayer in the chain, so it
                            // records the artwork at its unscaled size. The on-screen scale is
                            // applied only when the layer is drawn, so the captured bitmap does
                            // not depend on the screen's size.
                            drawLayer(layer)
                        },
                )
            }
        }
    }
}

@Composable
private fun PageDots(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
) {
    // The page number passed to the string is 1-based. For example, index 2 of 5 pages gives the
    // arguments 3 and 5.
    val description =
        stringResource(R.string.badge_design, pagerState.currentPage + 1, pagerState.pageCount)
    Row(
        modifier = modifier.semantics { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.Top,
    ) {
        // One dot per page; only the dot at currentPage uses the primary text color.
        repeat(pagerState.pageCount) { index ->
            val color = if (pagerState.currentPage == index) {
                RJAppTheme.colorScheme.textPrimary
            } else {
                RJAppTheme.colorScheme.textSecondary
            }
            Box(
                modifier = Modifier
                    .size(RJAppTheme.dimensions.gridunit_1)
                    .clip(CircleShape)
                    .background(color),
            )
        }
    }
}

/**
 * Renders the whole screen inside the preview theme with sample arguments and no-op callbacks.
 */
@Composable
@Preview
private fun ShareBadgeScreenPreview() {
    RJPreviewAppTheme {
        ShareBadgeScreen(
            badge = ShareBadgeArgs(
                artistName = "Sample Artist",
                photoUrl = "https://cdn.example/photo.jpg",
                badgeUrl = "https://cdn.example/badge.png",
                month = "Feb 2026",
                color = 0xFF3F51B5.toInt(),
                username = "sample_user",
            ),
            onShareClick = {},
            onBackPressed = {},
        )
    }
}
