/*
 * A password input built on RJOutlinedTextField. The public overload keeps the reveal flag in
 * saveable state and passes it, with a toggle callback, to the internal overload. The internal
 * overload holds no state of its own. It builds the eye icon, caps what the user types and picks
 * the masking transformation. The previews cover the empty, masked and revealed states.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Each edit is cut to its first 40 characters before reaching the caller, so pasting 45 characters
 * reports only the first 40. A longer value supplied by the caller is shown as given.
 */
private const val MAX_PASSWORD_LENGTH = 40

/**
 * Password field with an outlined shell and a trailing eye control to reveal or hide the password.
 */
@Composable
fun RJPasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    showVisibilityToggle: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions =
        KeyboardOptions(keyboardType = KeyboardType.Password),
    textStyle: TextStyle = LocalTextStyle.current,
) {
    // rememberSaveable keeps the reveal choice across recomposition and recreation, and the field
    // starts masked.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    RJPasswordTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        passwordVisible = passwordVisible,
        onVisibilityToggle = { passwordVisible = !passwordVisible },
        modifier = modifier,
        enabled = enabled,
        isError = isError,
        showVisibilityToggle = showVisibilityToggle,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        textStyle = textStyle,
    )
}

/**
 * Stateless form of the field: the caller owns passwordVisible and decides what onVisibilityToggle
 * does, so the reveal state can be set from outside, as the Visible preview does.
 */
@Composable
internal fun RJPasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    passwordVisible: Boolean,
    onVisibilityToggle: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    showVisibilityToggle: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions =
        KeyboardOptions(keyboardType = KeyboardType.Password),
    textStyle: TextStyle = LocalTextStyle.current,
) {
    // When showVisibilityToggle is false this is null, so no trailing icon is passed on.
    val trailingIcon: @Composable (() -> Unit)? =
        if (showVisibilityToggle) {
            {
                // The icon follows the current state: visibilityOn while the password is shown,
                // visibilityOff while it is masked.
                val icon =
                    if (passwordVisible) RJIcons.visibilityOn
                    else RJIcons.visibilityOff
                // The click handler takes the field's enabled flag, so a disabled field cannot be
                // unmasked.
                RJIcon(
                    icon,
                    modifier =
                        Modifier.clickable(
                            enabled = enabled,
                            onClick = onVisibilityToggle,
                        ),
                )
            }
        } else {
            null
        }

    // The remember key on onValueChange rebuilds the truncating wrapper only when the callback
    // changes. The transformation masks only what is drawn, while the real characters still go to
    // onValueChange.
    RJOutlinedTextField(
        value = value,
        onValueChange = remember(onValueChange) {
            { input: String -> onValueChange(input.take(MAX_PASSWORD_LENGTH)) }
        },
        label = label,
        modifier = modifier,
        enabled = enabled,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        textStyle = textStyle,
        trailingIcon = trailingIcon,
        visualTransformation =
            if (passwordVisible) VisualTransformation.None
            else PasswordVisualTransformation(),
    )
}

/**
 * Shows the field with no text, only its label and the eye control.
 */
@Preview(name = "Empty", widthDp = 360, showBackground = true)
@Composable
private fun RJPasswordTextFieldEmptyPreview() {
    RJPreviewAppTheme {
        RJPasswordTextField(
            value = "",
            onValueChange = {},
            label = "Password",
        )
    }
}

@Preview(name = "Masked", widthDp = 360, showBackground = true)
@Composable
private fun RJPasswordTextFieldMaskedPreview() {
    RJPreviewAppTheme {
        RJPasswordTextField(
            value = "secret",
            onValueChange = {},
            label = "Password",
        )
    }
}

@Preview(name = "Visible", widthDp = 360, showBackground = true)
@Composable
private fun RJPasswordTextFieldVisiblePreview() {
    RJPreviewAppTheme {
        // Uses the internal overload because the public one always starts masked.
        RJPasswordTextField(
            value = "secret",
            onValueChange = {},
            label = "Password",
            passwordVisible = true,
            onVisibilityToggle = {},
        )
    }
}
