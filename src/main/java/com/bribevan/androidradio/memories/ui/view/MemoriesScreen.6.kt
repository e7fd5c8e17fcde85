package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.memories.data.model.Summary
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.ui.image.LazyImage

private val RANK_ICON_SIZE = 64.dp

private val RANK_TEXT_SIZE = 16.sp

private val SUMMARY_TEXT_SIZE = 32.sp

@Composable
private fun SummarySlide(
    slide: Summary,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // each line stacks on top, aligned to the same top-left origin
        Box(contentAlignment = Alignment.TopStart) {
            // The four windows run back to back, each starting 1 ms after the previous one ends,
            // so the titles take turns from 2 s to 20 s: about 4 s each for the first three and 6
            // s for the last.
            SlideText(slide.title1, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(2_000, 6_000))
            SlideText(slide.title2, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(6_001, 10_000))
            SlideText(slide.title3, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(10_001, 14_000))
            SlideText(slide.title4, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(14_001, 20_000))
        }
    }
}

@Composable
private fun RankRow(
    rank: Int,
    icon: Uri,
    circular: Boolean,
    shown: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The row height is tied to the icon size, so the icon fills the row and the rank and column
    // are centred against it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(RANK_ICON_SIZE)
            .fadeWhen(shown),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJText(
            text = "#$rank",
            color = Color.White,
            textStyle = slideTextStyle(RANK_TEXT_SIZE),
        )
        Spacer(Modifier.width(24.dp))
        // Crop fills the whole square before clipping, so a circular icon leaves no empty corners
        // inside the circle.
        LazyImage(
            uri = icon,
            contentDescription = null,
            modifier = Modifier
                .size(RANK_ICON_SIZE)
                .clip(if (circular) CircleShape else RectangleShape),
            contentScale = ContentScale.Crop,
        )
        // The weight gives the column whatever width is left after the rank, spacer and icon.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}
