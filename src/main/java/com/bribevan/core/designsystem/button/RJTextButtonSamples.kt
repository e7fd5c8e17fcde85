/*
 * Shows two text buttons stacked in a column on the theme background. Each label reports its own
 * click counter, held in remembered state. Updating a counter changes the label text and
 * recomposes it.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme

internal val textButtonSamples: @Composable () -> Unit = {
    val count = remember { mutableIntStateOf(value = 0) }
    val disabledCount = remember { mutableIntStateOf(value = 0) }
    Column(
        modifier = Modifier.background(color = RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // After three clicks the label reads "Enabled (Clicked: 3)", because reading intValue
        // inside the string ties this text to the counter.
        RJTextButton(
            label = "Enabled (Clicked: ${count.intValue})",
            onClick = {
                count.intValue += 1
            },
            enabled = true,
            textStyle = RJAppTheme.typography.buttonMedium.copy(color = RJAppTheme.colorScheme.onBackground)
        )
        RJTextButton(
            label = "disabled (Clicked: ${disabledCount.intValue})",
            onClick = {
                disabledCount.intValue += 1
            },
            enabled = false,
            textStyle = RJAppTheme.typography.buttonMedium.copy(
                color = RJAppTheme.colorScheme.onBackground.copy(alpha = 0.7f)
            )
        )
    }
}
