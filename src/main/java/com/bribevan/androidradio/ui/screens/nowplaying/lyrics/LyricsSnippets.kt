package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.core.designsystem.text.RJText
import kotlinx.collections.immutable.ImmutableList

/** Text style of lyrics lines, on the lyrics screen and on the shared poster. */
val lyricsTextStyle = TextStyle(
    fontSize = 22.sp,
    lineHeight = 32.sp,
    fontWeight = FontWeight.Bold,
)

/**
 * The lines of timed lyrics, one row each, coloured by [LyricsSnippetState]: the line being sung
 * (or picked) is brightest, its neighbours next, the rest dimmed. [enable] turns scrolling and taps
 * off while lyrics are locked.
 */
@Composable
fun LyricsSnippets(
    items: ImmutableList<LyricsSnippet>,
    onClick: (LyricsSnippet) -> Unit,
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(),
) {
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        userScrollEnabled = enable,
    ) {
        items(items, key = { it.id }) { snippet ->
            RJText(
                text = snippet.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = enable) { onClick(snippet) }
                    .padding(vertical = 6.dp),
                color = Color.White.copy(alpha = snippet.state.alpha()),
                style = lyricsTextStyle,
            )
        }
    }
}

/** The share screen's form: lines to pick from, edge to edge when [removePadding] is set. */
@Composable
fun LyricsSnippets(
    snippets: ImmutableList<LyricsSnippet>,
    onSnippetClick: (LyricsSnippet) -> Unit,
    modifier: Modifier = Modifier,
    removePadding: Boolean = false,
) {
    LyricsSnippets(
        items = snippets,
        onClick = onSnippetClick,
        modifier = modifier,
        contentPadding = if (removePadding) PaddingValues() else PaddingValues(vertical = 40.dp),
    )
}

private fun LyricsSnippetState.alpha(): Float = when (this) {
    LyricsSnippetState.SELECTED -> 1f
    LyricsSnippetState.ADJACENT -> 0.7f
    LyricsSnippetState.ELAPSED -> 0.5f
    LyricsSnippetState.NORMAL -> 0.4f
}
