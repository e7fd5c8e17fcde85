package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.memories.data.model.FavoritePodcasts
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.FavoriteSongStats
import com.bribevan.androidradio.memories.data.model.Intro
import com.bribevan.androidradio.memories.data.model.Slide
import com.bribevan.androidradio.memories.data.model.Summary
import com.bribevan.androidradio.memories.data.model.TopArtist
import com.bribevan.androidradio.memories.data.model.TopArtists
import com.bribevan.androidradio.memories.data.model.TopSongs

/**
 * All corner circles share this size. Their offsets push them partly past the slide's edges.
 */
private val CORNER_CIRCLE_SIZE = 160.dp

// Decorative circles drawn behind each slide.
@Composable
private fun Backdrop(
    slide: Slide,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (slide) {
            is Intro -> {
                val scale = rememberScale(slideKey, elapsedMs, 0, 3500, floatArrayOf(8f))
                Circle(
                    color = Color(slide.circleColor),
                    scale = scale,
                    modifier = Modifier.align(Alignment.TopEnd).offset(x = 60.dp, y = -20.dp).size(CORNER_CIRCLE_SIZE),
                )
            }

            is TopArtist -> {
                // The circle is a full-width square pushed 300dp below the bottom edge, so only
                // its upper part shows as it scales up.
                val scale = rememberScale(slideKey, elapsedMs, 0, 3000, floatArrayOf(4f))
                Circle(
                    color = Color(slide.circleColor),
                    scale = scale,
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .offset(y = 300.dp),
                )
            }

            is Summary -> {
                // Summary circles stay hidden until 10_001 ms. The same value is passed as the
                // start of each rememberScale below, so the growth begins when they appear. Change
                // both together.
                val shown = rememberShown(elapsedMs, 10_001L)
                if (shown) {
                    val scaleTopEnd = rememberScale(slideKey, elapsedMs, 10_001L, 3000, floatArrayOf(3f))
                    Circle(
                        color = Color(slide.circleColor4),
                        scale = scaleTopEnd,
                        modifier = Modifier.align(Alignment.TopEnd).offset(x = 60.dp, y = -20.dp).size(CORNER_CIRCLE_SIZE),
                    )
                    // Each Summary corner gets its own scale factor (3, 4, 2, 3) over the same
                    // 3000 duration, so the circles grow by different amounts.
                    val scaleTopStart = rememberScale(slideKey, elapsedMs, 10_001L, 3000, floatArrayOf(4f))
                    Circle(
                        color = Color(slide.circleColor1),
                        scale = scaleTopStart,
                        modifier = Modifier.align(Alignment.TopStart).offset(x = (-80).dp, y = (-80).dp).size(CORNER_CIRCLE_SIZE),
                    )
                    val scaleBotEnd = rememberScale(slideKey, elapsedMs, 10_001L, 3000, floatArrayOf(2f))
                    Circle(
                        color = Color(slide.circleColor2),
                        scale = scaleBotEnd,
                        modifier = Modifier.align(Alignment.BottomEnd).offset(x = 40.dp, y = 80.dp).size(CORNER_CIRCLE_SIZE),
                    )
                    val scaleBotStart = rememberScale(slideKey, elapsedMs, 10_001L, 3000, floatArrayOf(3f))
                    Circle(
                        color = Color(slide.circleColor3),
                        scale = scaleBotStart,
                        modifier = Modifier.align(Alignment.BottomStart).offset(x = (-40).dp, y = (-80).dp).size(CORNER_CIRCLE_SIZE),
                    )
                }
            }

            is FavoriteSong, is FavoriteSongStats, is TopSongs, is FavoritePodcasts, is TopArtists -> Unit
        }
    }
}

@Composable
private fun Circle(
    color: Color,
    scale: State<Float>,
    modifier: Modifier = Modifier,
) {
    // Size and position come entirely from the caller's modifier. The layer scale and background
    // are added after it.
    Box(
        modifier =
            modifier
                .graphicsLayer {
                    // The State is read inside the graphicsLayer block, so scale changes redo only
                    // the layer step, not recomposition of this Box. The scale uses the layer's
                    // default centre origin, so circles grow about their own centres.
                    scaleX = scale.value
                    scaleY = scale.value
                }.background(color = color, shape = CircleShape),
    )
}

@Composable
private fun SlideContent(
    slide: Slide,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Only FavoriteSong and FavoritePodcasts receive slideKey. The other slides get just the
    // slide, elapsedMs and modifier.
    when (slide) {
        is Intro -> IntroSlide(slide, elapsedMs, modifier)
        is FavoriteSong -> FavoriteSongSlide(slide, slideKey, elapsedMs, modifier)
        is FavoriteSongStats -> FavoriteSongStatsSlide(slide, elapsedMs, modifier)
        is TopSongs -> TopSongsSlide(slide, elapsedMs, modifier)
        is FavoritePodcasts -> FavoritePodcastsSlide(slide, slideKey, elapsedMs, modifier)
        is TopArtist -> TopArtistSlide(slide, elapsedMs, modifier)
        is TopArtists -> TopArtistsSlide(slide, elapsedMs, modifier)
        is Summary -> SummarySlide(slide, elapsedMs, modifier)
    }
}
