/*
 * Holds the onboarding pages' shared top bar and buttons, built on the design system's button,
 * text and indicator composables. The top bar puts a pluralised count of picks on one side of a
 * row. On the other side it shows either a progress indicator or the go-to-radio text action. The
 * two buttons are thin wrappers: one paints a horizontal gradient behind a transparent button, and
 * the other hands its text to AuthTextButton as the label.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Top bar of the onboarding picker pages: how many items are picked, and a way out to the radio
 * that turns into a progress indicator while the picks are saved.
 */
@Composable
fun DefaultOnboardingTopBar(
    selectedCount: Int,
    isLoading: Boolean,
    onGoToRadio: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, 1 selects the singular text and fills in 1.
        RJText(
            text = pluralStringResource(R.plurals.onboarding_selected_count, selectedCount, selectedCount),
            style = RJAppTheme.typography.bodyMedium,
        )
        // While loading, the indicator takes the action's place, so onGoToRadio cannot fire again
        // until isLoading is false.
        if (isLoading) {
            RJCircularIndicator()
        } else {
            AuthTextButton(label = stringResource(R.string.onboarding_go_to_radio), onClick = onGoToRadio)
        }
    }
}

/** Full-width primary action drawn on the app's gradient. */
@Composable
fun GradientTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val colors = RJAppTheme.colorScheme
    // The gradient runs from primary to tertiaryBackground and is drawn by the background modifier
    // in the button's shape. The container colour is transparent so the gradient shows through; an
    // opaque container would hide it.
    RJButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge)
            .background(Brush.horizontalGradient(listOf(colors.primary, colors.tertiaryBackground)), RJAppTheme.shapes.button),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
    ) {
        RJText(text = text, style = RJAppTheme.typography.button)
    }
}

/** Secondary text action of the onboarding pages. */
@Composable
fun TextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Passes text through as AuthTextButton's label, so both button styles on these pages look the
    // same.
    AuthTextButton(label = text, onClick = onClick, modifier = modifier)
}
