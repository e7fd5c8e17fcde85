package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.memories.data.model.FavoritePodcasts
import com.bribevan.androidradio.memories.data.model.TopArtist

/**
 * Time-based slide: each part shows during its own elapsedMs window, so the stage and the ranked
 * list take turns on screen.
 */
@Composable
private fun FavoritePodcastsSlide(
    podcasts: FavoritePodcasts,
    slideKey: Any,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Both scales take the same slideKey and timings, so icon and circle shrink to rest together
    // (1.25 and 1.1 down to 1.0).
    val iconScale = rememberScale(
        slideKey,
        elapsedMs,
        durationMillis = 3000L,
        slideMillis = 1200,
        floats = floatArrayOf(1.25f, 1.0f),
    )
    val circleScale = rememberScale(
        slideKey,
        elapsedMs,
        durationMillis = 3000L,
        slideMillis = 1200,
        floats = floatArrayOf(1.1f, 1.0f),
    )
    // Computed once and shared by every row, so all ranked titles appear together from 8000 to
    // 15000 ms.
    val podcastsShown = rememberShown(elapsedMs, 8000L, 15000L)
    Box(modifier = modifier.fillMaxSize()) {
        // ── Stage ──
        CenterStage(
            padding = 8.dp,
            title = {
                SlideText(
                    text = podcasts.title1,
                    size = 28.sp,
                    show = rememberShown(elapsedMs, 1000L, 7000L),
                )
            },
            icon = {
                IconInCircle(
                    color = Color(podcasts.circleColor),
                    uri = podcasts.icon,
                    iconScale = iconScale,
                    circleScale = circleScale,
                    show = rememberShown(elapsedMs, 3000L, 7000L),
                )
            },
        )


        // ── Title and ranking ──────────────────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp),
        ) {
            // Starts at 7001, one past the stage's 7000 end, so the ranking header follows the
            // stage.
            SlideText(
                text = podcasts.title2,
                size = 18.sp,
                show = rememberShown(elapsedMs, 7001L, 15000L),
                textAlign = TextAlign.Start,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // ── Ranked podcasts ────────────────────────────────────────────────────────────────
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Ranks are 1-based (index 0 shows as 1); an empty list draws no rows.
                podcasts.podcasts.forEachIndexed { index, item ->
                    RankRow(
                        rank = index + 1,
                        iconUri = item.icon,
                        animateImg = false,
                        animateTitle = podcastsShown
                    ) {
                        RankText(item.podcastTitle)
                        RankText(item.podcastSubtitle, color = Color(podcasts.podcastShowColor))
                    }
                }
            }
        }
    }
}

@Composable
private fun TopArtistSlide(
    artist: TopArtist,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {

    // One window feeds both title and icon so they show together; the subtitle gets elapsedMs and
    // does its own timing.
    val praiseShown = rememberShown(elapsedMs, 1000L, 15000L)

    CenterStage(
        modifier = modifier,
        padding = 12.dp,
        iconSpacing = 12.dp,
        title = { TopArtistTitle(artist, praiseShown) },
        subtitle = { TopArtistSubtitle(artist, elapsedMs) },
        icon = { TopArtistIcon(artist, praiseShown) }
    )
}
