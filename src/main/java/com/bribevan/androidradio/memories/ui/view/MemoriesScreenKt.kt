package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.FavoriteSongStats

// Constant full scale/alpha for icons that are not animated.
private val UNSCALED: State<Float> = mutableStateOf(1f)

@Composable
internal fun favoriteSongSlideText(
    song: FavoriteSong,
    elapsedMs: () -> Long,
) {
    // The song name shows from 5500 ms until 15000 ms.
    SlideText(
        song.songName,
        size = 24.sp,
        shown = rememberShown(elapsedMs, 5_500L, 15_000L),
    )
}

@Composable
internal fun favoriteSongSlideIcon(
    song: FavoriteSong,
    scale: androidx.compose.runtime.State<Float>,
    alpha: androidx.compose.runtime.State<Float>,
    elapsedMs: () -> Long,
) {
    // Given only a start time of 2000 ms, unlike the text, and animated through the caller's scale
    // and alpha states.
    IconInCircle(
        Color(song.circleColor),
        song.icon,
        scale,
        alpha,
        rememberShown(elapsedMs, 2_000L),
    )
}

@Composable
private fun FavoriteSongStatsSlide(
    stats: FavoriteSongStats,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // One window, 1000 to 15000 ms, shared by the subtitle and the icon so both appear and
    // disappear together.
    val shown = rememberShown(elapsedMs, 1_000L, 15_000L)
    CenterStage(
        modifier = modifier,
        spacing = 8.dp,
        title = {
            Box(Modifier) {
                // A Box stacks its children on top of each other, so these three windows
                // (3000–6000, 6001–9000, 9001–15000 ms) follow one another without overlapping,
                // and only one stat is drawn at a time.
                Stat(
                    title = stats.title1,
                    subtitle = stats.totalPlays,
                    subtitleColor = Color(stats.titleColor),
                    shown = rememberShown(elapsedMs, 3_000, 6_000),
                )
                Stat(
                    title = stats.title2,
                    subtitle = stats.hoursListened,
                    subtitleColor = Color(stats.titleColor),
                    shown = rememberShown(elapsedMs, 6_001, 9_000),
                )
                Stat(
                    title = stats.title3,
                    subtitle = stats.topDayForSong,
                    subtitleColor = Color(stats.titleColor),
                    shown = rememberShown(elapsedMs, 9_001, 15_000),
                )
            }
        },
        subtitle = {
            SlideText(
                stringResource(R.string.title_subtitle_linebreak, stats.artistName, stats.songName),
                size = 24.sp,
                shown = shown,
            )
        },
        icon = {
            IconInCircle(
                Color(stats.circleColor),
                stats.icon,
                UNSCALED,
                UNSCALED,
                shown,
            )
        },
    )
}

@Composable
private fun Stat(
    title: String,
    subtitle: String,
    subtitleColor: Color,
    shown: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        // Title and value share one flag, so they always appear together.
        SlideText(
            text = title,
            size = 28.sp,
            shown = shown,
        )
        SlideText(
            text = subtitle,
            size = 36.sp,
            shown = shown,
            color = subtitleColor,
        )
    }
}
