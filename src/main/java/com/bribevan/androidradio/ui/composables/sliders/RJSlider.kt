/*
 * Wraps the Material slider in a white-on-translucent style and reports positions to the caller,
 * flagging the end of each gesture. RJSlider keeps the latest dragged position in remembered state
 * between onValueChange and onValueChangeFinished. It clears that state after the final report, so
 * the next gesture starts with none picked. The two previews hold the value in local state and
 * write each reported position back, one enabled and one disabled.
 */
package com.bribevan.androidradio.ui.composables.sliders

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Slider
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.ui.theme.BribeVanPreviewTheme
import com.bribevan.androidradio.ui.theme.Spacing
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Thirty percent opaque white, shared by the inactive track, the inactive ticks and every disabled
 * part except the thumb and the active ticks.
 */
private val disabledOrInactiveColor: Color = Color.White.copy(alpha = 0.3f)

@Composable
fun RJSlider(
    modifier: Modifier = Modifier,
    value: Float,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onPositionChanged: (position: Float, stop: Boolean) -> Unit,
) {
    val colors = SliderThemeColors()
    // This is controlled: the thumb moves only if the caller feeds each reported position back
    // into value. The stop=true call sends the last position the user picked (value when none was
    // picked), even before the caller's value has been recomposed. value should lie within
    // valueRange.
    val picked = remember { mutableStateOf<Float?>(null) }
    // A drag from 50 to 62 in 0..100 calls onPositionChanged with stop=false for each position
    // along the way, ending at 62, then once with (62, true) when the gesture ends.
    Slider(
        modifier = modifier,
        value = value,
        onValueChange = {
            picked.value = it
            onPositionChanged(it, false)
        },
        enabled = enabled,
        valueRange = valueRange,
        onValueChangeFinished = {
            onPositionChanged(picked.value ?: value, true)
            picked.value = null
        },
        colors = colors,
    )
}

/**
 * The disabled thumb and disabled active ticks stay white, so a disabled slider looks like an
 * enabled one except that its active track fades to the translucent color.
 */
@Composable
private fun SliderThemeColors(): SliderColors = SliderDefaults.colors(
    thumbColor = Color.White,
    disabledThumbColor = Color.White,
    activeTrackColor = Color.White,
    inactiveTrackColor = disabledOrInactiveColor,
    disabledActiveTrackColor = disabledOrInactiveColor,
    disabledInactiveTrackColor = disabledOrInactiveColor,
    activeTickColor = Color.White,
    inactiveTickColor = disabledOrInactiveColor,
    disabledActiveTickColor = Color.White,
    disabledInactiveTickColor = disabledOrInactiveColor
)

@Preview
@Composable
private fun Preview() {
    BribeVanPreviewTheme {
        // Writing each reported position back into mockValue is what lets the thumb follow the
        // drag.
        var mockValue by remember { mutableStateOf(50f) }
        RJSlider(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = Spacing.XL),
            value = mockValue,
            valueRange = 0f..100f,
            onPositionChanged = { position, _ -> mockValue = position },
        )
    }
}

@Preview(name = "En / Disabled")
@Composable
private fun PreviewDisabled() {
    BribeVanPreviewTheme {
        var mockValue by remember { mutableStateOf(50f) }
        RJSlider(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = Spacing.XL),
            value = mockValue,
            enabled = false,
            valueRange = 0f..100f,
            onPositionChanged = { position, _ -> mockValue = position },
        )
    }
}
