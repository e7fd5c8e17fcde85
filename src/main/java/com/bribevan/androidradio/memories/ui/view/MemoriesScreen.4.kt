package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.Intro

@Composable
private fun IntroSlide(intro: Intro, elapsedMs: () -> Long, modifier: Modifier = Modifier) {
    // The logo fades out together with the first title.
    val txtShown1 = rememberShown(elapsedMs, 2750, 6000)

    CenterStage(
        modifier,
        imageSpaceHeight = 12.dp,
        topContent = {
            Column(
                modifier = Modifier.fadeWhen(txtShown1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_rj_head_no_padding),
                    contentDescription = null,
                )

                Image(
                    painter = painterResource(R.drawable.ic_rj_branding_white),
                    contentDescription = null,
                    modifier =
                        Modifier.graphicsLayer {
                            // Scaling in graphicsLayer halves only the drawn size; layout still
                            // reserves the full-size space for the branding image.
                            scaleX = 0.5f
                            scaleY = 0.5f
                        },
                )
            }
        },
        centerContent = {
            // Each title is visible in its own window of elapsed time.
            Box {
                // The three windows are back to back and don't overlap, so the stacked titles in
                // this Box take turns in one place.
                SlideText(
                    text = intro.title1,
                    size = 32.sp,
                    shown = rememberShown(elapsedMs, 2750, 6000),
                )
                SlideText(
                    text = intro.title2,
                    size = 32.sp,
                    shown = rememberShown(elapsedMs, 6001, 10000),
                )
                SlideText(
                    text = intro.title3,
                    size = 32.sp,
                    shown = rememberShown(elapsedMs, 10001, 14999),
                )
            }
        },
    )
}

@Composable
private fun FavoriteSongSlide(
    song: FavoriteSong,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Both scales use the same timing arguments and key, so the two layers move together; the
    // sharp layer starts further out (1.25 against 1.1).
    val scale = rememberScale(slideKey, elapsedMs, 2000, 1000, floatArrayOf(1.25f, 1f))
    val scaleInverse = rememberScale(slideKey, elapsedMs, 2000, 1000, floatArrayOf(1.1f, 1f))

    CenterStage(
        modifier,
        textSpaceHeight = 8.dp,
        imageSpaceHeight = 8.dp,
        topContent = {
            Box {
                // Title and artist share one spot; neither window covers 5000 to 7500 ms.
                SlideText(text = song.title, size = 24.sp, shown = rememberShown(elapsedMs, 1000, 5000))
                SlideText(text = song.artistName, size = 24.sp, shown = rememberShown(elapsedMs, 7500, 15000))
            }
        },
        backgroundContent = {
            RJImageFavoriteSong(
                modifier = Modifier.blur(6.dp),
                roundedCornerSize = 10.dp,
                song.image,
            )
        },
        centerContent = {
            Box {
                // Drawn first, so the blurred copy sits behind the padded sharp copy below.
                RJImageFavoriteSong(
                    modifier =
                        Modifier
                            .blur(6.dp)
                            .graphicsLayer {
                                // Reading the value inside the graphicsLayer block lets scale
                                // changes update the layer without recomposing this slide.
                                scaleX = scaleInverse.value
                                scaleY = scaleInverse.value
                            },
                    roundedCornerSize = 10.dp,
                    song.image,
                )
                RJImageFavoriteSong(
                    modifier =
                        Modifier
                            .padding(32.dp)
                            .graphicsLayer {
                                scaleX = scale.value
                                scaleY = scale.value
                            },
                    roundedCornerSize = 10.dp,
                    song.image,
                )
            }
        },
    )
}
