package com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.library.metadata.ext.albumArtUri
import com.bribevan.androidradio.media.library.metadata.ext.colors
import com.bribevan.androidradio.media.library.metadata.ext.displayIconUri
import com.bribevan.androidradio.media.library.metadata.ext.displaySubtitle
import com.bribevan.androidradio.media.library.metadata.ext.lyrics
import com.bribevan.androidradio.media.library.metadata.ext.lyricsSnippets
import com.bribevan.androidradio.media.library.metadata.ext.title
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsSnippet
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsSnippetState
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.filterLyricsBackground
import com.bribevan.androidradio.util.parseColorHex
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Picking lines of the playing track's lyrics to share as an image. The picked lines form one
 * unbroken run: a tap on a line next to the run ([LyricsSnippetState.ADJACENT]) extends it, a tap
 * on either end of the run takes that line off, and a tap anywhere else starts a new run there.
 */
class ShareLyricsViewModel(
    musicServiceConnection: MusicServiceConnection,
) : ViewModel() {

    private val metadata = musicServiceConnection.nowPlaying.value

    private val colors = metadata.colors?.split(",").orEmpty()

    val shareLyricsInfo = ShareLyricsInfo(
        thumbnail = metadata.displayIconUri,
        artwork = metadata.albumArtUri,
        title = metadata.title?.trim().orEmpty(),
        subtitle = metadata.displaySubtitle?.trim().orEmpty(),
        topColor = colors.getOrNull(0).orEmpty(),
        bottomColor = colors.getOrNull(1) ?: colors.getOrNull(0).orEmpty(),
    )

    /** Timed lines when the track has them, else the plain lyrics line by line. */
    private val lines: List<String> = metadata.lyricsSnippets?.map { it.lyrics }?.takeIf { it.isNotEmpty() }
        ?: metadata.lyrics.orEmpty().lines().filter { it.isNotBlank() }

    private val background = colors.firstOrNull()?.parseColorHex()?.let(::filterLyricsBackground) ?: Color(0xFF505050)

    private val selected = MutableStateFlow<IntRange>(IntRange.EMPTY)

    private val _uiState = MutableStateFlow(buildState(IntRange.EMPTY))
    val uiState: StateFlow<ShareLyricsUiState> = _uiState.asStateFlow()

    /** The picked lines, one per line, in lyrics order. */
    val finalText: String
        get() = selected.value.joinToString("\n") { lines[it] }

    fun onSnippetSelected(snippet: LyricsSnippet) {
        val index = snippet.id
        selected.update { run ->
            when {
                run.isEmpty() -> index..index
                index == run.first - 1 -> index..run.last
                index == run.last + 1 -> run.first..index
                index == run.first -> (run.first + 1)..run.last
                index == run.last -> run.first until run.last
                else -> index..index
            }
        }
        _uiState.value = buildState(selected.value)
    }

    private fun buildState(run: IntRange) = ShareLyricsUiState(
        backgroundColor = background,
        toolbarColor = background,
        lyricsSnippet = lines.mapIndexed { index, text ->
            LyricsSnippet(
                id = index,
                text = text,
                timeInSecond = 0f,
                state = when {
                    index in run -> LyricsSnippetState.SELECTED
                    !run.isEmpty() && (index == run.first - 1 || index == run.last + 1) -> LyricsSnippetState.ADJACENT
                    else -> LyricsSnippetState.NORMAL
                },
            )
        }.toImmutableList(),
        enableShareButton = !run.isEmpty(),
    )
}
