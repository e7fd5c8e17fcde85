/*
 * Shows a list of gender strings as a scrolling wheel over an optional highlight strip and reports
 * the entry the wheel settles on. When the selector properties are enabled, a Surface sized to one
 * row is drawn first, centered in the Box behind the wheel. The wheel's own selector is turned
 * off, so that Surface is the only highlight. The preview draws the theme with no content.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.picker.RJWheelTextPicker
import com.bribevan.core.ui.picker.SelectorProperties
import com.bribevan.core.ui.picker.WheelPickerDefaults

import kotlinx.collections.immutable.ImmutableList

@Composable
fun GenderPicker(
    currentGender: String,
    genders: ImmutableList<String>,
    modifier: Modifier = Modifier,
    size: DpSize = DpSize(360.dp, 128.dp),
    rowCount: Int = 3,
    textStyle: TextStyle = MaterialTheme.typography.titleSmall,
    textColor: Color = Color.White,
    selectorProperties: SelectorProperties = GenderPickerDefaults.selectorProperties(),
    onNewGenderSelected: (String) -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The strip is one row tall: total height divided by rowCount, so 128.dp over 3 rows gives
        // about 42.7.dp.
        if (selectorProperties.enabled().value) {
            Surface(
                modifier = Modifier.size(
                    width = size.width,
                    height = size.height / rowCount
                ),
                shape = selectorProperties.shape().value,
                color = selectorProperties.color().value,
                border = selectorProperties.border().value
            ) {}
        }
        // indexOf returns -1 when currentGender is not in genders, so an unknown or empty value
        // starts the wheel at index 0.
        val setting: Int = currentGender.let { genders.indexOf(it).takeIf { it >= 0 } ?: 0 }
        RJWheelTextPicker(
            visibleItemsCount = rowCount,
            items = genders,
            startIndex = setting,
            size = DpSize(size.width / 3f, size.height),
            textStyle = textStyle,
            textColor = textColor,
            selectorProperties = WheelPickerDefaults.selectorProperties(
                enabled = false,
            ),
            onScrollFinished = remember(genders, onNewGenderSelected) {
                { snappedItemIndex: Int ->
                    genders.getOrNull(snappedItemIndex)
                        ?.let(onNewGenderSelected)
                    // An index outside genders skips the callback, and the picker always gets the
                    // snapped index back unchanged.
                    snappedItemIndex
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}

@Preview
@Composable
fun GenderPickerPreview() {
    RJPreviewAppTheme {}
}
