/*
 * Renders labelled form fields for account screens: a free-text field, a password field and a
 * read-only field that acts as a tap target. Each public composable stacks a FieldLabel above a
 * design-system text field inside a full-width Column. The chosen FieldLabelStyle drives three
 * private lookups: metrics() for label alignment, typography and gap, authFieldHeight() for the
 * field's minimum height, and inputTextStyle() for the typed text. No text state is held here;
 * callers own the value and receive edits through the change callback.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.bribevan.core.designsystem.text.RJOutlinedTextField
import com.bribevan.core.designsystem.text.RJPasswordTextField
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * @param labelStyle How the field label is rendered. Defaults to [FieldLabelStyle.Headline].
 */
@Composable
fun LabelledField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    placeholder: String? = null,
    maxChars: Int = Int.MAX_VALUE,
    labelStyle: FieldLabelStyle = FieldLabelStyle.Headline,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The caller's modifier applies to the Column only; the inner text field starts from a fresh
    // Modifier, so caller modifiers never reach the field itself.
    Column(modifier = modifier.fillMaxWidth()) {
        FieldLabel(label = label, style = labelStyle)
        // Edits are cut to maxChars before reaching the caller: with maxChars = 5, pasting
        // "abcdefg" delivers "abcde". The Int.MAX_VALUE default leaves input unchanged, and a
        // negative maxChars makes take throw IllegalArgumentException. The field's
        // contentDescription is set to the label, and a placeholder slot is built only when
        // placeholder is non-null.
        RJOutlinedTextField(
            value = value,
            onValueChange = { raw -> onValueChange(raw.take(maxChars)) },
            modifier = Modifier
                .fillMaxWidth()
                .authFieldHeight(labelStyle)
                .semantics { contentDescription = label },
            enabled = enabled,
            isError = isError,
            placeholder = placeholder?.let { hint ->
                { FieldPlaceholder(hint) }
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            textStyle = inputTextStyle(labelStyle),
        )
    }
}

/**
 * A password [RJPasswordTextField] with an optional visibility toggle.
 */
@Composable
fun LabelledPasswordField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    labelStyle: FieldLabelStyle = FieldLabelStyle.Headline,
    showVisibilityToggle: Boolean = true,
    focusRequester: FocusRequester? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Done,
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        FieldLabel(label = label, style = labelStyle)
        // The field's own label is passed as an empty string because FieldLabel already draws it
        // above. Edits are forwarded as typed, with no length cap. A null focusRequester falls
        // back to a plain Modifier, so then() adds nothing to the chain.
        RJPasswordTextField(
            value = value,
            onValueChange = onValueChange,
            label = "",
            modifier = Modifier
                .fillMaxWidth()
                .authFieldHeight(labelStyle)
                .then(
                    focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier
                )
                .semantics { contentDescription = label },
            enabled = enabled,
            isError = isError,
            showVisibilityToggle = showVisibilityToggle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            textStyle = inputTextStyle(labelStyle),
        )
    }
}

/**
 * A read-only field that invokes [onClick] when tapped.
 */
@Composable
fun LabelledReadOnlyField(
    label: String,
    value: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    labelStyle: FieldLabelStyle = FieldLabelStyle.Headline,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        FieldLabel(label = label, style = labelStyle)
        Box(modifier = Modifier.fillMaxWidth()) {
            // The field ignores edits and is readOnly, and clearAndSetSemantics strips its
            // accessibility node. This leaves the overlay Box below as the only element a screen
            // reader reaches.
            RJOutlinedTextField(
                value = value,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .authFieldHeight(labelStyle)
                    .clearAndSetSemantics { },
                enabled = enabled,
                readOnly = true,
                textStyle = inputTextStyle(labelStyle),
            )
            // Full-area hit target — decorative [readOnly] field stays screen-reader silent.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .semantics {
                        // The overlay announces the label, and it announces the current value as
                        // state only when the value is non-empty. For example, "Country" with
                        // "United States" is read as both, while an empty value is read as the
                        // label alone.
                        contentDescription = label
                        if (value.isNotEmpty()) stateDescription = value
                    }
                    .clickable(
                        enabled = enabled,
                        role = Role.Button,
                        onClick = onClick,
                    ),
            )
        }
    }
}

/**
 * Bundles the per-style label settings that FieldLabel needs: text alignment, typography, and the
 * vertical gap above the field.
 */
private data class FieldLabelMetrics(
    val align: TextAlign,
    val textStyle: TextStyle,
    val gap: Dp,
)

/**
 * Headline is the only style with a centred label, and it uses the largest gap. Primary and
 * Secondary share a start alignment and gap, differing only in typography. Compact uses the
 * smallest gap.
 */
@Composable
private fun FieldLabelStyle.metrics(): FieldLabelMetrics =
    when (this) {
        FieldLabelStyle.Headline ->
            FieldLabelMetrics(
                align = TextAlign.Center,
                textStyle = RJAppTheme.typography.headlineMedium,
                gap = RJAppTheme.dimensions.gridunit_4,
            )
        FieldLabelStyle.Primary ->
            FieldLabelMetrics(
                align = TextAlign.Start,
                textStyle = RJAppTheme.typography.formLabel,
                gap = RJAppTheme.dimensions.gridunit_1_25,
            )
        FieldLabelStyle.Secondary ->
            FieldLabelMetrics(
                align = TextAlign.Start,
                textStyle = RJAppTheme.typography.titleEmphasizedMedium,
                gap = RJAppTheme.dimensions.gridunit_1_25,
            )
        FieldLabelStyle.Compact ->
            FieldLabelMetrics(
                align = TextAlign.Start,
                textStyle = RJAppTheme.typography.titleLarge,
                gap = RJAppTheme.dimensions.gridunit_0_5,
            )
    }

/** Primary and Secondary fields get a minimum height; other styles are left unchanged. */
@Composable
private fun Modifier.authFieldHeight(style: FieldLabelStyle): Modifier =
    when (style) {
        // Returning the receiver leaves the modifier chain untouched, so these styles take the
        // text field's own height.
        FieldLabelStyle.Headline, FieldLabelStyle.Compact -> this
        // The minimum height is the sum of two theme grid units, so it follows any change to
        // either dimension.
        FieldLabelStyle.Primary, FieldLabelStyle.Secondary ->
            heightIn(min = RJAppTheme.dimensions.gridunit_6 + RJAppTheme.dimensions.gridunit_1)
    }

@Composable
private fun inputTextStyle(labelStyle: FieldLabelStyle): TextStyle =
    when (labelStyle) {
        // These styles inherit whatever text style the surrounding composition provides, while the
        // other two use the theme's form-input style.
        FieldLabelStyle.Headline, FieldLabelStyle.Compact -> LocalTextStyle.current
        FieldLabelStyle.Primary, FieldLabelStyle.Secondary -> RJAppTheme.typography.formInput
    }

@Composable
private fun FieldLabel(label: String, style: FieldLabelStyle) {
    // The label is emitted as a heading and then a spacer, so metrics.gap sets the distance
    // between label and field.
    val metrics = style.metrics()
    FormHeading(
        text = label,
        textAlign = metrics.align,
        textStyle = metrics.textStyle,
    )
    Spacer(Modifier.height(metrics.gap))
}

/**
 * The defaults match the Headline metrics, but FieldLabel always passes both arguments explicitly.
 */
@Composable
private fun FormHeading(
    text: String,
    textAlign: TextAlign = TextAlign.Center,
    textStyle: TextStyle = RJAppTheme.typography.headlineMedium,
) {
    RJText(
        text = text,
        style = textStyle,
        textAlign = textAlign,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun FieldPlaceholder(text: String) {
    // The placeholder takes its colour from LocalContentColor at the point of composition, which
    // is inside the text field's placeholder slot.
    RJText(
        text = text,
        color = LocalContentColor.current,
    )
}

/**
 * Each preview wraps its field in RJPreviewAppTheme so that RJAppTheme typography and dimensions
 * resolve, and each uses the Primary style with the minimum-height path.
 */
@Preview
@Composable
private fun LabelledFieldPreview() = RJPreviewAppTheme {
    LabelledField(
        label = "First Name",
        value = "Alex",
        onValueChange = {},
        labelStyle = FieldLabelStyle.Primary,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
    )
}

@Preview
@Composable
private fun LabelledPasswordFieldPreview() = RJPreviewAppTheme {
    // The keyboard options are left at the default here, so this preview shows the password
    // keyboard type with a Done action.
    LabelledPasswordField(
        label = "Password",
        value = "hunter2",
        onValueChange = {},
        labelStyle = FieldLabelStyle.Primary,
    )
}

@Preview
@Composable
private fun LabelledReadOnlyFieldPreview() = RJPreviewAppTheme {
    // The value is non-empty, so this preview exercises the stateDescription branch of the
    // overlay's semantics.
    LabelledReadOnlyField(
        label = "Country",
        value = "United States",
        onClick = {},
        labelStyle = FieldLabelStyle.Primary,
    )
}
