package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.memories.data.model.Slide
import com.bribevan.androidradio.memories.data.model.SlideShow
import com.bribevan.androidradio.memories.ui.model.SlideShowState
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.first

/**
 * Fades through the graphics layer, so the element keeps its layout space while hidden and only
 * redraws as the 300 ms alpha animation runs.
 */
@Composable
private fun Modifier.fadeWhen(visible: Boolean): Modifier {
    val fadeAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(300),
        label = "memoriesFade",
    )
    return graphicsLayer { alpha = fadeAlpha }
}

/**
 * True while the elapsed time lies within [from]..[until].
 */
@Composable
private fun rememberShown(
    elapsedMs: () -> Long,
    from: Long,
    until: Long = Long.MAX_VALUE,
): Boolean {
    // The elapsed lambda is a remember key, so a new lambda instance rebuilds the derived state.
    // Callers should pass a stable one.
    val shown = remember(elapsedMs, from, until) {
        // derivedStateOf makes callers recompose only when the result flips, not on every elapsed
        // tick. Both bounds are inclusive.
        derivedStateOf { elapsedMs() in from..until }
    }
    return shown.value
}

/**
 * Waits until the elapsed time reaches [startMs], then animates the scale through each of
 * [targets] in turn, [millis] per step.
 */
@Composable
private fun rememberScale(
    key: Any,
    elapsedMs: () -> Long,
    startMs: Long,
    millis: Int,
    vararg targets: Float,
): State<Float> {
    // Changing the key resets the scale to 1f and restarts the effect below. Until the start time,
    // or with no targets, the scale stays at 1f.
    val anim = remember(key) { Animatable(1f) }
    LaunchedEffect(key) {
        // Suspends until the elapsed time first reaches the start time. It runs once per key and
        // does not replay if time moves back.
        snapshotFlow { elapsedMs() >= startMs }.first { it }
        // Steps run one after another. For example, targets 1.2f then 1f at 400 ms each take 800
        // ms in total.
        targets.forEach { to ->
            anim.animateTo(
                targetValue = to,
                animationSpec = tween(durationMillis = millis, easing = EaseInOutSine),
            )
        }
    }
    // Returned as State so callers can read it inside a draw or layer block.
    return anim.asState()
}

private val previewSlide =
    MemoriesSprintPolishSlide(
        param = "m20160321",
        text = "At Rhythm of the City Festival",
        image = "",
        videoVertical = "",
        videoHorizontal = "",
        fgColor = Color.White,
        bgColor = Color.Black,
        shadow = false,
        month = "April",
        monthColor = Color.White,
        monthSize = 24.sp,
        monthPadding = PaddingValues(0.dp),
        quoteSize = 28.sp,
        signature = "Best we've met",
        signatureSize = 20.sp,
        signatureUrl = "",
        signatureColor = Color.White,
        signaturePadding = PaddingValues(0.dp),
        webUrl = "",
        webUrlColor = Color.White,
        webUrlSize = 14.sp,
        webUrlPadding = PaddingValues(0.dp),
    )

/**
 * The same slide fills all three positions, and only the index differs between previews.
 */
private fun previewState(slide: Slide, index: Int) =
    MemoriesViewModel.State.Success(
        SlideShow(
            persistentListOf(slide, slide, slide),
            Uri.EMPTY,
            0,
            0,
            0,
            "--Memories--",
            false,
        ),
        SlideShowState(
            slide,
            index,
        ),
    )

@Composable
@Preview(showBackground = true)
@PreviewLightDark
private fun MemoriesScreenIntroPreview() {
    RJPreviewAppTheme {
        MemoriesScreenPreview(state = previewState(previewSlide, index = 0))
    }
}

@Composable
@Preview(showBackground = true)
@PreviewLightDark
private fun MemoriesScreenFavoriteSongPreview() {
    RJPreviewAppTheme {
        MemoriesScreenPreview(state = previewState(previewSlide, index = 3))
    }
}

@Composable
@Preview(showBackground = true)
@PreviewLightDark
private fun MemoriesScreenTopSongsPreview() {
    RJPreviewAppTheme {
        MemoriesScreenPreview(state = previewState(previewSlide, index = 5))
    }
}

@Composable
@Preview(showBackground = true)
@PreviewLightDark
private fun MemoriesScreenTopArtistsPreview() {
    RJPreviewAppTheme {
        MemoriesScreenPreview(state = previewState(previewSlide, index = 7))
    }
}

@Composable
@Preview(showBackground = true)
@PreviewLightDark
private fun MemoriesScreenPodcastsPreview() {
    RJPreviewAppTheme {
        MemoriesScreenPreview(state = previewState(previewSlide, index = 10))
    }
}

@Composable
@Preview(showBackground = true)
@PreviewScreenSizes
@PreviewFontScale
private fun MemoriesScreenLoadingPreview() {
    RJPreviewAppTheme {
        MemoriesScreenPreview(state = MemoriesViewModel.State.Loading)
    }
}
