package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.data.model.Slide
import com.bribevan.core.designsystem.indicator.RJLinearIndicator
import com.bribevan.core.designsystem.text.RJText
import kotlinx.collections.immutable.ImmutableList

// --- Progress bar constants ---
private val PROGRESS_TRACK_COLOR: Color = Color.White.copy(alpha = 0.2f)
private val PROGRESS_HEIGHT = 2.dp
private val PROGRESS_SLOT_HEIGHT = 8.dp

@Composable
private fun ProgressBars(
    slides: ImmutableList<Slide>,
    currentIndex: Int,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // The 2dp bars are centered vertically within the taller slot.
    Row(
        modifier = modifier.height(PROGRESS_SLOT_HEIGHT),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        slides.forEachIndexed { index, slide ->
            // Past slides are full, the current one fills with elapsed time, later ones are empty.
            val progress =
                remember(index, currentIndex, elapsedMs, slide) {
                    {
                        when {
                            index < currentIndex -> 1f

                            // The ratio is clamped so overshoot never exceeds a full bar. For
                            // example, 2500 ms of a 5000 ms slide gives 0.5, and 6000 ms gives 1.
                            index == currentIndex -> (elapsedMs().toFloat() / slide.durationMs()).coerceIn(0f, 1f)

                            else -> 0f
                        }
                    }
                }
            RJLinearIndicator(
                progress = progress,
                modifier =
                    Modifier
                        .weight(1f)
                        .height(PROGRESS_HEIGHT),
                fillColor = Color.White,
                trackColor = PROGRESS_TRACK_COLOR,
            )
        }
    }
}

@Composable
private fun ShareBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(Color.Black)
                .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = Color.White,
        )
        RJText(
            text = stringResource(R.string.share_this_story),
            color = Color.White,
            style = slideTextStyle(18.sp),
        )
    }
}

private fun Modifier.memoriesGestures(
    containerTop: () -> Float,
    zonesBottom: () -> Float,
    onAction: (MemoriesAction) -> Unit,
): Modifier =
    this.pointerInput(Unit) {
        // This loops, and each gesture is handled in full before the next one starts.
        awaitEachGesture {
            memoriesGestureHandler(containerTop, zonesBottom, onAction)
        }
    }
