/*
 * Wraps the design-system text button for auth screens, building its label style from the theme so
 * that a disabled button draws its primary text color at reduced opacity. A preview function shows
 * one centered instance inside the preview theme, with its enabled flag held in remembered state.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Alpha applied to the label's primary text color while the button is disabled; enabled buttons
 * use full opacity 1F.
 */
private const val DISABLED_ALPHA = 0.38F

@Composable
fun AuthTextButton(
	label: String,
	onClick: () -> Unit,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding
) {
	// The text style is rebuilt on each call: for example, enabled = false yields buttonMedium
	// typography in textPrimary at alpha 0.38.
	RJTextButton(
		label = label,
		onClick = onClick,
		modifier = modifier,
		enabled = enabled,
		textStyle = RJAppTheme.typography.buttonMedium.copy(
			color = RJAppTheme.colorScheme.textPrimary.copy(
				alpha = if (enabled) 1F else DISABLED_ALPHA
			),
		),
		contentPadding = contentPadding,
	)
}


@Preview
@Composable
private fun AuthTextButtonPreview() {
	RJPreviewAppTheme {
		Box {
			// Remembered state starts false, so the preview button first renders disabled.
			var isToggled by remember { mutableStateOf(false) }
			Box(
				modifier = Modifier
					.padding(16.dp)
					.align(Alignment.Center)
			) {
				AuthTextButton(
					label = stringResource(R.string.already_have_account),
					onClick = { isToggled = !isToggled},
					enabled = isToggled
				)
			}
		}
	}
}
