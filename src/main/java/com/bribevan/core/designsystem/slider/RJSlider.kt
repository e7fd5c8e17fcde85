@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bribevan.core.designsystem.slider

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

private val InactiveTrackColor = Color.White.copy(alpha = 0.4f)

private val ThumbDiameter = 13.dp

private val GrabbedThumbDiameter = 11.dp

private val ImageThumbDiameter = 40.dp

private val ThumbMinHeight = 16.dp

private const val GRABBED_SCALE_X = 1.02f
private const val GRABBED_SCALE_Y = 1.8f
/**
 * Damping below 1 gives a slight bounce when grabbing or releasing.
 */
private const val GRAB_SPRING_DAMPING = 0.7f

/**
 * BribeVan slider composable.
 *
 * @param value Current slider value.
 * @param onPositionChanged Called with the new value and whether the drag has finished.
 * @param enabled Whether the slider responds to interaction. Interactions are disabled when false.
 * @param valueRange Allowed values for the slider and thumb position.
 * @param thumbImage Optional content drawn centered inside the thumb, clipped to a circle.
 */
@Composable
fun RJSlider(
    value: Float,
    onPositionChanged: (value: Float, finished: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    thumbImage: (@Composable () -> Unit)? = null,
) {
    // Shared with Slider so its press and drag states drive the grab animation.
    val interactionSource = remember { MutableInteractionSource() }
    // Press covers a touch held without moving; drag covers movement, so either one starts the
    // grab.
    val isPressed by interactionSource.collectIsPressedAsState()
    val isDragged by interactionSource.collectIsDraggedAsState()
    // Image thumbs never count as grabbed, so they keep their size and the slider is never
    // stretched for them.
    val grabbed = enabled && thumbImage == null && (isPressed || isDragged)
    val grab by
        animateFloatAsState(
            targetValue = if (grabbed) 1f else 0f,
            animationSpec = spring(dampingRatio = GRAB_SPRING_DAMPING),
            label = "RJSliderGrab",
        )

    val thumbDiameter =
        when {
            thumbImage != null -> ImageThumbDiameter
            // The circle shrinks while the layer stretches it: 11dp becomes about 11.2dp wide and
            // 19.8dp tall at full grab.
            grabbed -> GrabbedThumbDiameter
            else -> ThumbDiameter
        }

    // The height is fixed to the theme unit, and the unbounded wrap lets the Slider measure taller
    // and overflow centered around it, so surrounding layout is not pushed.
    val sliderModifier =
        modifier
            .height(RJAppTheme.dimensions.gridunit_2_5)
            .wrapContentHeight(unbounded = true)
            // Scales thumb and track together by the grab progress.
            .graphicsLayer {
                // The spring's damping is below 1, so grab can briefly overshoot 1 and the scale
                // exceeds its target for a moment.
                scaleX = lerp(1f, GRABBED_SCALE_X, grab)
                scaleY = lerp(1f, GRABBED_SCALE_Y, grab)
            }

    // The last position the user picked: a quick tap finishes before value is recomposed, and a
    // caller may keep value until the drag has finished.
    val picked = remember { mutableStateOf<Float?>(null) }

    Slider(
        value = value,
        onValueChange = {
            picked.value = it
            onPositionChanged(it, false)
        },
        modifier = sliderModifier,
        enabled = enabled,
        valueRange = valueRange,
        steps = 0,
        onValueChangeFinished = {
            onPositionChanged(picked.value ?: value, true)
            picked.value = null
        },
        interactionSource = interactionSource,
        thumb = { SliderThumb(thumbDiameter, thumbImage) },
        track = { sliderState ->
            val progress =
                (sliderState.value - sliderState.valueRange.start) /
                    (sliderState.valueRange.endInclusive - sliderState.valueRange.start)
            SliderTrack(progress.coerceIn(0f, 1f), thumbDiameter)
        },
    )
}

@Composable
private fun SliderThumb(size: Dp, content: (@Composable () -> Unit)?) {
    // The outer box is at least 16dp tall, so the thumb slot does not shrink with the 11dp or 13dp
    // circle.
    Box(
        modifier = Modifier.defaultMinSize(minHeight = ThumbMinHeight),
        contentAlignment = Alignment.Center,
    ) {
        if (content == null) {
            Box(Modifier.size(size).background(Color.White, CircleShape))
        } else {
            // Clip the custom thumb content to a circle.
            Box(modifier = Modifier.size(size).clip(CircleShape), contentAlignment = Alignment.Center) {
                content()
            }
        }
    }
}

/**
 * Track extended by half the thumb diameter on both sides: inactive across the whole
 * bar, active from the start up to the current position.
 */
@Composable
private fun SliderTrack(positionFraction: Float, thumbSize: Dp) {
    Spacer(
        Modifier
            .fillMaxWidth()
            // Inactive track is drawn first, the active part on top of it.
            .height(RJAppTheme.dimensions.gridunit_0_5)
            .drawBehind {
                // Both bars start half a thumb before the track, so the rounded ends sit under the
                // thumb's outer edge at either extreme.
                val radius = thumbSize.toPx() / 2f
                val trackHeight = size.height
                val cornerRadius = CornerRadius(trackHeight / 2f)
                drawRoundRect(
                    color = InactiveTrackColor,
                    topLeft = Offset(-radius, 0f),
                    size = Size(size.width + 2f * radius, trackHeight),
                    cornerRadius = cornerRadius,
                )
                // The active bar ends at the thumb centre: with width 300px, radius 20px and
                // fraction 0.4, inactive spans -20..320 and active spans -20..120.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(-radius, 0f),
                    size = Size(radius + size.width * positionFraction, trackHeight),
                    cornerRadius = cornerRadius,
                )
            },
    )
}

@PreviewLightDark
@Composable
private fun PreviewEnabledSlider() {
    RJPreviewAppTheme {
        RJSlider(
            value = .4f,
            onPositionChanged = { _, _ -> },
            enabled = true,
            valueRange = 0f..1f,
            thumbImage = null,
            modifier = Modifier.padding(16.dp)
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewDisabledSlider() {
    RJPreviewAppTheme {
        RJSlider(
            value = .24f,
            onPositionChanged = { _, _ -> },
            enabled = false,
            valueRange = 0f..1f,
            thumbImage = null,
            modifier = Modifier.padding(16.dp)
        )
    }
}
