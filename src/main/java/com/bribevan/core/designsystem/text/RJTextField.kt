/*
 * Provides three single-line text inputs. RJTextField builds on BasicTextField and draws
 * Material's outlined decoration and container itself, taking its inner padding from
 * RJTextFieldStyle. RJOutlinedTextField uses Material's OutlinedTextField with the theme's colors,
 * the form shape and an optional styled label. RJFormInput passes only a label, a value and an
 * enabled flag through to RJOutlinedTextField.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * A single-line outlined field whose inner padding comes from [style], so it can be slimmer than
 * Material's fixed-height field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RJTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = RJAppTheme.typography.bodyLarge,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    shape: Shape = RJAppTheme.shapes.formField,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
    style: RJTextFieldStyle = RJTextFieldStyle(OutlinedTextFieldDefaults.contentPadding()),
) {
    // One interaction source is shared by the text field, the decoration box and the container, so
    // the focus the field sees drives the colors of the placeholder, icons and border drawn around
    // it.
    val interactionSource = remember { MutableInteractionSource() }
    // The text is always colored with colors.focusedTextColor, whatever the focus or enabled
    // state, and the cursor with colors.cursorColor. The decoration box is told singleLine = true
    // and VisualTransformation.None to match this field, whose transformation stays at its None
    // default, so a change to either setting here needs the same change in the box.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        singleLine = true,
        textStyle = textStyle.copy(color = colors.focusedTextColor),
        cursorBrush = SolidColor(colors.cursorColor),
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = style.contentPadding,
                container = {
                    OutlinedTextFieldDefaults.Container(
                        enabled = enabled,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = shape,
                    )
                },
            )
        },
    )
}

/**
 * The form field of the design system: an outlined single-line field with an optional floating
 * label, themed with the scheme's text and primary colors.
 */
@Composable
fun RJOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    textStyle: TextStyle = RJAppTheme.typography.formInput,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // The label is wrapped in a formLabel Text slot only when it is non-null; with null the field
    // has no label slot at all. Colors not set below, such as container and error label colors,
    // keep the OutlinedTextFieldDefaults values. Focus switches the border from buttonBorder to
    // textPrimary, and isError gives it the error color.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        isError = isError,
        textStyle = textStyle,
        label = label?.let { text -> { Text(text = text, style = RJAppTheme.typography.formLabel) } },
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        singleLine = true,
        shape = RJAppTheme.shapes.formField,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = RJAppTheme.colorScheme.textPrimary,
            unfocusedTextColor = RJAppTheme.colorScheme.textPrimary,
            disabledTextColor = RJAppTheme.colorScheme.textSecondary,
            cursorColor = RJAppTheme.colorScheme.primary,
            focusedBorderColor = RJAppTheme.colorScheme.textPrimary,
            unfocusedBorderColor = RJAppTheme.colorScheme.buttonBorder,
            focusedLabelColor = RJAppTheme.colorScheme.textPrimary,
            unfocusedLabelColor = RJAppTheme.colorScheme.textSecondary,
            errorBorderColor = RJAppTheme.colorScheme.error,
        ),
    )
}

/** A labelled form input: [RJOutlinedTextField] with the form's text style. */
@Composable
fun RJFormInput(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Everything not passed here keeps RJOutlinedTextField's defaults: the formInput text style,
    // editable, no error, no placeholder or trailing icon, and default keyboard options.
    RJOutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        enabled = enabled,
    )
}
