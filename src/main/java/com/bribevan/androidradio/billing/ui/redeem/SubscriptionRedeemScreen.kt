/*
 * Shows a screen for redeeming a subscription code and wires it to a Koin-provided view model. The
 * screen reads the view model's state, hides the keyboard before submit or close, and passes
 * everything to a stateless content composable. The content picks one of three views based on
 * `state.phase`: a spinner for Loading, a code form with a snackbar for Form, or a result panel
 * for Result. The code field keeps its own `TextFieldValue` and sends each changed text through
 * `formatSubscriptionRedeemCode` before reporting it. The formatted `state.code` then comes back
 * through the view model and is checked against the local value so the two stay in step.
 */
package com.bribevan.androidradio.billing.ui.redeem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.collections.immutable.persistentListOf

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The default view model is resolved by Koin with `initialCode` as its parameter, so a caller can
 * pass a prefilled code or inject its own view model.
 */
@Composable
fun SubscriptionRedeemScreen(
    initialCode: String,
    onCloseClicked: () -> Unit,
    onViewSettingsClicked: () -> Unit,
    viewModel: SubscriptionRedeemViewModel = koinViewModel { parametersOf(initialCode) },
) {
    // `collectAsStateWithLifecycle` only collects while the lifecycle is at least STARTED, so
    // state emitted while the screen is stopped shows up when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The controller can be null, which is why each `hide()` call goes through `?.`; with no
    // controller, submit and close still run, they just skip hiding the keyboard.
    val keyboardController = LocalSoftwareKeyboardController.current

    SubscriptionRedeemScreenContent(
        state = state,
        onCodeChanged = viewModel::onCodeChanged,
        onSubmit = {
            keyboardController?.hide()
            viewModel.onSubmit()
        },
        onCloseClicked = {
            keyboardController?.hide()
            onCloseClicked()
        },
        onViewSettingsClicked = onViewSettingsClicked,
    )
}

@Composable
internal fun SubscriptionRedeemScreenContent(
    state: SubscriptionRedeemViewState,
    onCodeChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onCloseClicked: () -> Unit,
    onViewSettingsClicked: () -> Unit,
) {
    // The host is remembered so it, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // This is resolved here because `stringResource` is composable and cannot be called inside the
    // coroutine of the `LaunchedEffect` below.
    val genericError = stringResource(R.string.generic_err_snackbar)

    // Keyed on `phase`, so the effect restarts only when the phase value changes by equality; an
    // equal Form with the same error does not show a second snackbar. When a new phase arrives,
    // the running `showSnackbar` is cancelled, which also dismisses its snackbar.
    LaunchedEffect(state.phase) {
        val form = state.phase as? SubscriptionRedeemPhase.Form ?: return@LaunchedEffect
        if (!form.hasError) return@LaunchedEffect

        // A null or blank error message falls back to the generic text; for example, `errorMessage
        // = "  "` shows `genericError`.
        snackbarHostState.showSnackbar(
            message = form.errorMessage?.takeUnless { it.isBlank() } ?: genericError,
            duration = SnackbarDuration.Short,
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RedeemTopBar(onCloseClicked = onCloseClicked)

        // The phase is bound to a local value so each branch can smart-cast it to its subtype.
        when (val phase = state.phase) {
            // `weight(1f)` gives the spinner the height left under the top bar, so it is centred
            // in that space and not at the top.
            SubscriptionRedeemPhase.Loading -> LoadingContent(modifier = Modifier.weight(1f))
            is SubscriptionRedeemPhase.Form -> {
                RedeemForm(
                    code = state.code,
                    form = phase,
                    onCodeChanged = onCodeChanged,
                    onSubmit = onSubmit,
                )
                // The host is only placed in the Form branch, which matches the effect above,
                // since that effect shows snackbars only for a Form phase; it sits just under the
                // form, not at the bottom of the screen.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_6),
                )
            }
            is SubscriptionRedeemPhase.Result -> {
                RedeemResult(
                    result = phase,
                    onCloseClicked = onCloseClicked,
                    onViewSettingsClicked = onViewSettingsClicked,
                )
            }
        }
    }
}

@Composable
private fun RedeemTopBar(
    onCloseClicked: () -> Unit,
) {
    // The close action calls the same wrapped callback as the result panel's Done button, so the
    // keyboard is hidden either way.
    RJTopAppBar(
        title = stringResource(R.string.redeem_rj_premium),
        actions = persistentListOf(
            AppBarAction.IconAction(
                iconRes = R.drawable.ic_close,
                contentDescriptionRes = R.string.content_description_close_icon,
                onClick = onCloseClicked,
            ),
        ),
    )
}

@Composable
private fun LoadingContent(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        RJCircularIndicator(color = RJAppTheme.colorScheme.textPrimary)
    }
}

@Composable
private fun RedeemForm(
    code: String,
    form: SubscriptionRedeemPhase.Form,
    onCodeChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))

        // The spacer sits inside the `let`, so a form with no message has no extra gap above the
        // label.
        form.message?.let { message ->
            RJText(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.bodyMedium.copy(color = RedeemSecondaryTextColor),
            )
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
        }

        RJText(
            text = stringResource(R.string.redeem_code),
            style = RJAppTheme.typography.titleEmphasizedSmall.copy(color = RJAppTheme.colorScheme.textPrimary),
        )

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))

        // Turning the field off while submitting stops the code from being edited during the
        // request.
        RedeemCodeInput(
            code = code,
            enabled = !form.isSubmitting,
            onCodeChanged = onCodeChanged,
            onSubmit = onSubmit,
        )

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))

        // The button is off for an empty or whitespace-only code (for example `"   "`) and while a
        // submission is in progress.
        val isSubmitEnabled = code.isNotBlank() && !form.isSubmitting
        RJButton(
            onClick = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
            enabled = isSubmitEnabled,
        ) {
            // The label and spinner are stacked and switched by alpha instead of being removed, so
            // the button keeps the label's size and does not jump when loading starts or ends.
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.button_submit),
                    modifier = Modifier.alpha(if (form.isSubmitting) 0f else 1f),
                    style = RJAppTheme.typography.button,
                )
                RJCircularIndicator(
                    modifier = Modifier
                        .size(RJAppTheme.iconSize.actionBar)
                        .alpha(if (form.isSubmitting) 1f else 0f),
                )
            }
        }
    }
}

@Composable
private fun RedeemCodeInput(
    code: String,
    enabled: Boolean,
    onCodeChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    val shape = RJAppTheme.shapes.large
    // The value is created once with the caret after the last character; after that it is only
    // replaced by the sync effect or by edits.
    var formattedValue by remember { mutableStateOf(TextFieldValue(code, TextRange(code.length))) }

    // This brings in changes made outside the field, such as a new `code` from the view model.
    // Because edits report the already-formatted text, the state that comes back matches
    // `formattedValue.text` and leaves the local selection alone.
    LaunchedEffect(code) {
        if (code != formattedValue.text) {
            formattedValue = TextFieldValue(code, TextRange(code.length))
        }
    }

    BasicTextField(
        value = formattedValue,
        onValueChange = { value ->
            if (value.text == formattedValue.text) {
                formattedValue = value
            } else {
                // When the text changes, the formatted result replaces it with the caret moved to
                // the end, so an edit in the middle also puts the caret at the end.
                val formatted = formatSubscriptionRedeemCode(value.text)
                formattedValue = TextFieldValue(formatted, TextRange(formatted.length))
                // The view model receives the formatted string, not the raw input, so `state.code`
                // and the field show the same text.
                onCodeChanged(formatted)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .background(RedeemInputBackground, shape)
            .border(Dp.Hairline, RedeemInputBorder, shape)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = RJAppTheme.dimensions.gridunit_1_5,
            ),
        enabled = enabled,
        textStyle = RJAppTheme.typography.bodyLarge.copy(color = RJAppTheme.colorScheme.textPrimary),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Ascii,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        singleLine = true,
        cursorBrush = SolidColor(RJAppTheme.colorScheme.primary),
    ) { innerTextField ->
        Box(contentAlignment = Alignment.CenterStart) {
            // The decoration box must call `innerTextField` so the editable text is drawn inside
            // the padded, bordered area.
            innerTextField()
        }
    }
}

@Composable
private fun RedeemResult(
    result: SubscriptionRedeemPhase.Result,
    onCloseClicked: () -> Unit,
    onViewSettingsClicked: () -> Unit,
) {
    val isSuccess = result.kind == SubscriptionRedeemResultKind.Success
    // This `when` has no else branch, so it must cover every result kind; a new kind will not
    // compile until it gets a title here.
    val title = when (result.kind) {
        SubscriptionRedeemResultKind.Success -> stringResource(R.string.redeemed)
        SubscriptionRedeemResultKind.Ineligible -> stringResource(R.string.unable_to_redeem)
        SubscriptionRedeemResultKind.Error -> stringResource(R.string.something_went_wrong)
    }
    // The fallback is only shown when the result carries no usable message.
    val fallbackMessage = if (isSuccess) {
        stringResource(R.string.subscription_now_active)
    } else {
        stringResource(R.string.please_try_again_later)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_15))

        RJText(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = RJAppTheme.colorScheme.textPrimary,
            style = RJAppTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
        )

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))

        // A null or blank message shows the fallback; for example, a Success result with `message
        // = null` shows the "subscription now active" text.
        RJText(
            text = result.message.takeUnless { it.isNullOrBlank() } ?: fallbackMessage,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.bodyMedium.copy(color = RedeemSecondaryTextColor),
        )

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_4))

        // On success the button goes to settings; for Ineligible or Error it only closes the
        // screen.
        RJButton(
            onClick = if (isSuccess) onViewSettingsClicked else onCloseClicked,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
        ) {
            Text(
                text = stringResource(
                    if (isSuccess) R.string.view_in_settings else R.string.done,
                ),
            )
        }
    }
}

/**
 * Previews the content with a code filled in and the default phase of
 * `SubscriptionRedeemViewState`.
 */
@Preview(showBackground = true)
@Composable
private fun RedeemFormPreview() {
    RJPreviewAppTheme {
        SubscriptionRedeemScreenContent(
            state = SubscriptionRedeemViewState(code = "AB12CD34"),
            onCodeChanged = {},
            onSubmit = {},
            onCloseClicked = {},
            onViewSettingsClicked = {},
        )
    }
}

/**
 * Previews the Success result with a null message, so it shows the fallback text and the settings
 * button.
 */
@Preview(showBackground = true)
@Composable
private fun RedeemSuccessPreview() {
    RJPreviewAppTheme {
        SubscriptionRedeemScreenContent(
            state = SubscriptionRedeemViewState(
                phase = SubscriptionRedeemPhase.Result(
                    kind = SubscriptionRedeemResultKind.Success,
                    message = null,
                ),
            ),
            onCodeChanged = {},
            onSubmit = {},
            onCloseClicked = {},
            onViewSettingsClicked = {},
        )
    }
}

/**
 * These colors are fixed values, not read from `RJAppTheme.colorScheme`, so they do not change
 * when the theme changes.
 */
private val RedeemInputBackground = Color(0xFF151515)
private val RedeemInputBorder = Color(0xFF252525)
private val RedeemSecondaryTextColor = Color(0xFFD8D8D8)
