package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.memories.data.model.TopArtist
import com.bribevan.androidradio.memories.data.model.TopArtists
import com.bribevan.core.ui.image.LazyImage

private val CIRCLE_SIZE = 260.dp

@Composable
private fun TopArtistsSlide(
    artists: TopArtists,
    elapsed: () -> Long,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The headline's window ends at 3000 and the list's starts at 3001, so the centred
        // headline is gone before the top-aligned list overlaps it.
        SlideText(
            artists.title1, 32.sp, rememberShown(elapsed, 1000L, 3000L),
            modifier = Modifier.align(Alignment.Center),
        )
        Column(Modifier.fillMaxSize().padding(top = 24.dp)) {
            SlideText(
                artists.title2, 18.sp, rememberShown(elapsed, 3001L, 15000L),
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(24.dp))
            // With three artists, rows start at 3001, 4001 and 5001 and all hide together at
            // 15000.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                artists.artists.forEachIndexed { i, artist ->
                    // Each row appears one second after the previous one.
                    val show = rememberShown(elapsed, i * 1000L + 3001L, 15000L)
                    RankRow(i + 1, artist.icon, true, show) {
                        RankText(artist.artistName)
                    }
                }
            }
        }
    }
}

@Composable
private fun TopArtistSlide(
    artist: TopArtist,
    elapsed: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Title and artist name share one flag, so they appear and hide together; both are visible
    // from elapsed 0.
    val title1Shown = rememberShown(elapsed, 0L, RankCard1HideAt)
    val imageShown = rememberShown(elapsed, RankImageShowAt, RankImageHideAt)

    Column(modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SlideText(artist.title1, 18.sp, title1Shown)
            SlideText(artist.artistName, 32.sp, title1Shown)
        }
        Spacer(Modifier.height(24.dp))
        // Shows from 5000 to 15000, independent of the name's RankCard1HideAt window.
        SlideText(
            artist.title2, 18.sp, rememberShown(elapsed, 5000L, 15000L),
            Modifier.padding(horizontal = 24.dp),
        )
        Spacer(Modifier.height(24.dp))
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            LazyImage(
                source = artist.icon,
                contentDescription = null,
                modifier = CircleShape.let {
                    // Crop fills the fixed square and clip then cuts it to a circle, so an image
                    // of any aspect ends up as a 260dp disc.
                    Modifier.size(CIRCLE_SIZE).fadeWhen(imageShown).clip(it)
                },
                contentScale = ContentScale.Crop,
            )
        }
    }
}
