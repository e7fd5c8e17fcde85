/*
 * Builds the lyrics-sharing screen and a poster card in Compose. ShareLyricsScreen collects the
 * view model's UI state and passes its snippets, background colour and share-enabled flag down to
 * ShareLyricsContent, which stacks a snippet list above an outlined share button. Tapping a
 * snippet calls the view model's onSnippetSelected. The share button passes the view model's
 * shareLyricsInfo and finalText to the caller's onShareClick. ShareLyricsPoster is separate and
 * lays out a card with artwork, title, subtitle, the chosen text and a tinted logo, and the
 * previews feed both with fixed sample data.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsSnippet
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsSnippetState
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsSnippets
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.lyricsTextStyle
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Fixed sizes for the poster: the logo width, the square artwork side, and the snippet font size
 * with a line height of twice that size.
 */
private val RJ_LOGO_WIDTH = 100.dp
private val ART_WORK_DIMEN = 60.dp
private val POSTER_SNIPPET_TEXT_SIZE = 18.sp
private val POSTER_SNIPPET_TEXT_LINE_HEIGHT = 36.sp

/**
 * Every white variant is the same colour at a lower alpha; the 0.38 value matches the disabled
 * alpha used for the button text and colours below.
 */
private val SHARE_BUTTON_BORDER_DISABLE_COLOR = Color.White.copy(alpha = 0.38f)
private val POST_SUBTITLE_TEXT_COLOR = Color.White.copy(alpha = 0.7f)
private val RJ_LOGO_TINT_COLOR = Color.White.copy(alpha = 0.9f)

/**
 * The screen owns no state of its own; everything it draws comes from the view model, and the two
 * callbacks are the only way out.
 */
@Composable
fun ShareLyricsScreen(
    viewModel: ShareLyricsViewModel,
    onShareClick: (ShareLyricsInfo, String) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection follows the lifecycle, and each new uiState recomposes the column, its background
    // and the content below it.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Taken from the view model itself, not from uiState, and captured here for the share lambda.
    val shareLyricsInfo = viewModel.shareLyricsInfo

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(uiState.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.select_lyrics),
            onUpClicked = onBackPressed,
        )
        // The share lambda reads viewModel.finalText when it is tapped, not while composing, so
        // the text matches whatever snippets are selected at that moment.
        ShareLyricsContent(
            snippets = uiState.lyricsSnippet,
            shareButtonEnabled = uiState.enableShareButton,
            modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_1),
            onSnippetClick = viewModel::onSnippetSelected,
            onShareClick = {
                onShareClick(shareLyricsInfo, viewModel.finalText)
            }
        )
    }
}

@Composable
private fun ShareLyricsContent(
    snippets: ImmutableList<LyricsSnippet>,
    shareButtonEnabled: Boolean,
    modifier: Modifier = Modifier,
    onSnippetClick: (LyricsSnippet) -> Unit,
    onShareClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the list all the height the button leaves, so the button stays at the
        // bottom however many snippets there are.
        LyricsSnippets(
            snippets = snippets,
            removePadding = true,
            modifier = Modifier
                .weight(1f),
            onSnippetClick = onSnippetClick,
        )
        // Whether the button is enabled comes straight from uiState.enableShareButton, so the view
        // model decides when sharing is allowed.
        ShareButton(
            onShareClick = onShareClick,
            enabled = shareButtonEnabled,
            modifier = Modifier
                .padding(RJAppTheme.dimensions.gridunit_2)
        )

    }
}

@Composable
private fun ShareButton(
    onShareClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // The container is transparent in both states, so only the border colour and the text colour
    // show whether the button is enabled.
    RJButton(
        modifier = modifier,
        onClick = onShareClick,
        enabled = enabled,
        shape = ButtonDefaults.outlinedShape,
        colors = getShareButtonColors(),
        border = BorderStroke(
            1.dp,
            if (enabled) Color.White else SHARE_BUTTON_BORDER_DISABLE_COLOR,
        ),
        content = {
            val textColor = when (enabled) {
                // Full-strength text when enabled.
                true -> RJAppTheme.colorScheme.textPrimary
                // When disabled, the same theme colour at 0.38 alpha, matching the dimmed border.
                false -> RJAppTheme.colorScheme.textPrimary.copy(alpha = 0.38f)
            }
            RJText(
                text = stringResource(R.string.share_lyrics),
                color = textColor,
                style = RJAppTheme.typography.buttonMedium
            )
        }
    )
}

/**
 * Both container colours are transparent, so the outline alone marks the button's shape; the
 * disabled content colour is onPrimary at 0.38 alpha.
 */
@Composable
private fun getShareButtonColors(): ButtonColors =
    ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = RJAppTheme.colorScheme.onPrimary,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = RJAppTheme.colorScheme.onPrimary.copy(alpha = 0.38f),
    )

/**
 * url is typed Any and handed to LazyImage unchanged; the poster reads no view model and takes
 * every value from its parameters.
 */
@Composable
fun ShareLyricsPoster(
    url: Any,
    title: String,
    subtitle: String,
    selectedSnippet: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
) {
    // The width fills its parent and the height wraps the content, so the card grows with the
    // length of selectedSnippet.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RJAppTheme.shapes.card,
        color = backgroundColor,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(RJAppTheme.dimensions.gridunit_3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The header row puts the artwork at the start and the two text lines beside it,
            // centred vertically.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = RJAppTheme.dimensions.gridunit_2),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // padding comes before size, so the 60dp square is the image itself and the end
                // gap lies outside it; clip after size rounds that square to the card shape.
                LazyImage(
                    url = url,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = RJAppTheme.dimensions.gridunit_1_5)
                        .size(ART_WORK_DIMEN)
                        .clip(RJAppTheme.shapes.card),
                    contentScale = ContentScale.Crop,
                )
                // fillMaxWidth here takes only the width left after the artwork.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title and subtitle are each capped at two lines with an ellipsis, so long
                    // names cannot push the snippet down without limit.
                    RJText(
                        text = title,
                        modifier = Modifier,
                        style = RJAppTheme.typography.labelLarge.copy(
                            color = Color.White,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    RJText(
                        text = subtitle,
                        modifier = Modifier,
                        style = RJAppTheme.typography.labelSmall.copy(color = POST_SUBTITLE_TEXT_COLOR),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }

            // The snippet has no maxLines, so every selected line is drawn. It reuses
            // lyricsTextStyle but overrides the size and line height: 18sp text on 36sp lines.
            RJText(
                text = selectedSnippet,
                modifier = Modifier.fillMaxWidth(),
                color = RJAppTheme.colorScheme.textPrimary,
                style = lyricsTextStyle.copy(
                    fontSize = POSTER_SNIPPET_TEXT_SIZE,
                    lineHeight = POSTER_SNIPPET_TEXT_LINE_HEIGHT,
                ),
            )

            // The logo is 100dp wide, tinted white at 0.9 alpha and decorative, so it has no
            // content description.
            Image(
                modifier = Modifier
                    .padding(top = RJAppTheme.dimensions.gridunit_2)
                    .width(RJ_LOGO_WIDTH),
                painter = painterResource(R.drawable.ic_full_radio_javan_logo),
                colorFilter = ColorFilter.tint(RJ_LOGO_TINT_COLOR),
                contentDescription = null,
            )
        }
    }
}

/**
 * Preview of the content on the theme background with the button enabled and callbacks that do
 * nothing.
 */
@Preview
@Composable
private fun ShareLyricsContentPreview() =
    RJPreviewAppTheme {
        ShareLyricsContent(
            snippets = getLyricsSnippets(),
            shareButtonEnabled = true,
            modifier = Modifier
                .background(RJAppTheme.colorScheme.background)
                .padding(RJAppTheme.dimensions.gridunit_2),
            onSnippetClick = {},
            onShareClick = {},
        )
    }

@Preview
@Composable
private fun ShareLyricsPosterPreview() =
    RJPreviewAppTheme {
        // Preview sample: the three snippet lines mirror snippets 7 to 9 from getLyricsSnippets,
        // with trimIndent removing the shared leading spaces.
        ShareLyricsPoster(
            url = "https://artwork.example/artwork.jpg",
            title = "Subtitle",
            subtitle = "Selected Snippet for preview",
            selectedSnippet = """
                             "Snippet Number 7"
                             "Snippet Number 8"
                             "Snippet Number 9"
                        """.trimIndent(),
            backgroundColor = Color.DarkGray,
            modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_2),
        )
    }

/**
 * Builds 50 preview snippets whose id equals their index and whose time is that index in seconds,
 * so index 8 gives id 8 and timeInSecond 8f.
 */
private fun getLyricsSnippets(): ImmutableList<LyricsSnippet> {
    return (1..50).map { index ->
        LyricsSnippet(
            id = index,
            text = "Snippet Number $index",
            timeInSecond = index * 1f,
            state = when (index) {
                // Snippet 8 is SELECTED and its neighbours 7 and 9 are ADJACENT, so the preview
                // shows one selection with its surrounding lines. Every other index is NORMAL.
                7, 9 -> LyricsSnippetState.ADJACENT
                8 -> LyricsSnippetState.SELECTED
                else -> LyricsSnippetState.NORMAL
            }
        )
    }.toImmutableList()
}
