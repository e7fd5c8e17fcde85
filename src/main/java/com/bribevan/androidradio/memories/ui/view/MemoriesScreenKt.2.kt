package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.memories.data.model.TopSongs

// The top-songs slide: a title, a spacer, and a column of ranked song rows.
@Composable
private fun TopSongsSlide(
    songs: TopSongs,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The title's window opens at 1000 ms, ahead of the first row at 2000 ms. All entries
        // share the 15_000 ms bound.
        SlideText(
            text = songs.title,
            fontSize = 18.sp,
            visible = rememberShown(elapsedMs, 1000L, 15_000L),
            textAlign = TextAlign.Start
        )
        Spacer(Modifier.height(24.dp))
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Ranks are one-based, so the third song (i = 2) shows rank 3 and its window opens at
            // 2 * 1000 + 2000 = 4000 ms. With an empty list only the title and spacer show.
            songs.songs.forEachIndexed { i, song ->
                RankRow(
                    rank = i + 1,
                    icon = song.icon,
                    highlighted = false,
                    // Rows appear one after another, a second apart, starting at 2s.
                    visible = rememberShown(elapsedMs, i * 1000L + 2000L, 15_000L)
                ) {
                    RankText(song.artistName)
                    // Only the song name takes the slide's songColor.
                    RankText(song.songName, color = Color(songs.songColor))
                }
            }
        }
    }
}
