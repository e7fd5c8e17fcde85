/*
 * Shows a confirm-email screen whose form, loading spinner, success banner and error snackbar all
 * follow the request phase held in ConfirmEmailViewModel's state. ConfirmEmailBottomSheet gets
 * that view model from Koin, seeded with the given email, and collects its state with lifecycle
 * awareness. It hands the state to ConfirmEmailSheetContent, which only draws and reports user
 * actions. Edits stay in local state until Submit passes the typed address to the view model,
 * which then moves the request through Loading to Success or Error. Close and Submit both hide the
 * soft keyboard before acting.
 */
package com.bribevan.androidradio.cta.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJFormInput
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.utils.android.layout.none
import kotlinx.collections.immutable.persistentListOf
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
@Suppress("FUNCTION_NAME")
fun ConfirmEmailBottomSheet(
    email: String,
    onCloseClicked: () -> Unit,
    viewModel: ConfirmEmailViewModel = koinViewModel { parametersOf(email) }
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // updates are not drawn in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The controller may be null when no keyboard controller is provided; the safe calls then skip
    // hiding and still run the action.
    val keyboardController = LocalSoftwareKeyboardController.current
    val hideKeyboardThenClose = {
        keyboardController?.hide()
        onCloseClicked()
    }
    // The keyboard is hidden first so the loading spinner or success banner that follows is not
    // covered by it.
    val hideKeyboardThenSubmit = { updatedEmail: String ->
        keyboardController?.hide()
        viewModel.onSubmit(updatedEmail)
    }

    ConfirmEmailSheetContent(
        state = state,
        onCloseClicked = hideKeyboardThenClose,
        onSubmit = hideKeyboardThenSubmit,
    )
}

@Composable
internal fun ConfirmEmailSheetContent(
    state: ConfirmEmailViewState,
    onCloseClicked: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // The field's text is seeded once from state.email. Because remember has no key, later changes
    // to state.email are not copied into the field, and the user's edits persist across
    // recompositions.
    val emailText = remember { mutableStateOf(state.email) }
    val snackbarHostState = remember { SnackbarHostState() }
    // The string is resolved here because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine below.
    val genericErrorMsg = stringResource(R.string.generic_err_snackbar)
    // Keyed on state.request, so the effect restarts each time the request value changes, and a
    // new value cancels any snackbar call still suspended. For example, Error(msg = null) shows
    // the generic error text, while Error(msg = "x") shows "x".
    LaunchedEffect(state.request) {
        when (val request = state.request) {
            is ConfirmEmailViewState.VerifyingEmailRequest.Error ->
                snackbarHostState.showSnackbar(
                    message = request.msg ?: genericErrorMsg,
                    duration = SnackbarDuration.Short
                )

            ConfirmEmailViewState.VerifyingEmailRequest.Idle,
            ConfirmEmailViewState.VerifyingEmailRequest.Loading,
            ConfirmEmailViewState.VerifyingEmailRequest.Success -> {
                /* No-op */
            }
        }
    }

    // fillMaxSize gives the column a bounded height, which the weighted success banner needs to
    // split the remaining space.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(onCloseClicked)
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))

        // Idle, Loading and Error all keep the form on screen, so the user can fix the address and
        // resubmit after an error. Only Success swaps the form for the banner.
        when (state.request) {
            ConfirmEmailViewState.VerifyingEmailRequest.Idle,
            ConfirmEmailViewState.VerifyingEmailRequest.Loading,
            is ConfirmEmailViewState.VerifyingEmailRequest.Error -> {
                // One modifier is shared by the input and the button row so their widths and side
                // padding match.
                val contentModifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_2)

                // Form
                RJFormInput(
                    label = stringResource(R.string.email),
                    value = emailText.value,
                    onValueChange = { emailText.value = it },
                    modifier = contentModifier,
                    enabled = state.request != ConfirmEmailViewState.VerifyingEmailRequest.Loading,
                )

                // Submit button
                SubmitButton(
                    onClick = { onSubmit(emailText.value) },
                    loading = state.request == ConfirmEmailViewState.VerifyingEmailRequest.Loading
                )
            }

            // weight(1f) lets the banner take all height left after the top bar and spacer, minus
            // the snackbar host below it.
            ConfirmEmailViewState.VerifyingEmailRequest.Success -> {
                // Success banner
                SuccessBanner(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    onDoneClicked = onCloseClicked
                )
            }
        }

        // The host sits after the form in the column, so snackbars appear under the submit button
        // rather than at the bottom of the screen.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_6)
        )
    }
}

/**
 * Draws the title bar with one close icon action that calls onClick. Nothing else is wired to it.
 */
@Composable
private fun TopBar(onClick: () -> Unit) {
    // The none insets value from the layout utilities is handed to the app bar instead of its
    // default window insets.
    val windowInsets = WindowInsets.none
    RJTopAppBar(
        title = stringResource(R.string.confirm_email),
        actions = persistentListOf(
            AppBarAction.IconAction(
                iconRes = R.drawable.ic_close,
                contentDescriptionRes = R.string.content_description_close_icon,
                onClick = onClick
            )
        ),
        windowInsets = windowInsets,
    )
}

/**
 * Places the check mark, title, description and Done button in the lower part of the given area.
 */
@Composable
private fun SuccessBanner(
    modifier: Modifier,
    onDoneClicked: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 1 to 4 weights give the empty spacer one fifth of the height and the content four
        // fifths. With 500dp available, the content starts 100dp down.
        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier
                .weight(4f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The clip and border use the same CircleShape, so the ring stays round. The box is
            // twice the icon size, which leaves half an icon size of space around the centered
            // check.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .border(
                        width = RJAppTheme.dimensions.gridunit_0_5,
                        color = RJAppTheme.colorScheme.onBackground,
                        shape = CircleShape,
                    )
                    .size(RJAppTheme.iconSize.product * 2f),
                contentAlignment = Alignment.Center,
            ) {
                // contentDescription is null because the title text next to it already states the
                // result.
                Icon(
                    painter = painterResource(RJIcons.check.resourceId),
                    contentDescription = null,
                    modifier = Modifier.size(RJAppTheme.iconSize.product),
                    tint = RJAppTheme.colorScheme.onBackground,
                )
            }

            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_4))

            // Title
            Text(
                text = stringResource(R.string.submitted),
                modifier = Modifier.fillMaxWidth(),
                color = RJAppTheme.colorScheme.textPrimary,
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.headlineLarge
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))

            // Description
            Text(
                text = stringResource(R.string.check_your_email),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.bodyMedium
                    .copy(
                        color = RJAppTheme.colorScheme.textPrimary,
                    )
            )

            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_4))

            // Done button
            RJButton(
                onDoneClicked,
                modifier = Modifier.fillMaxWidth(fraction = 0.75f),
            ) {
                Text(
                    text = stringResource(R.string.done),
                )
            }
        }
    }
}

/**
 * Keeps label and spinner stacked in one Box and switches them by alpha. The label stays measured
 * while loading, so the button keeps its size.
 */
@Composable
private fun SubmitButton(
    onClick: () -> Unit,
    loading: Boolean
) {
    val rowModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge)
        .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
    RJButton(
        onClick = onClick,
        modifier = rowModifier,
        enabled = !loading
    ) {
        // align(Alignment.CenterVertically) is a RowScope modifier, so the button's content slot
        // is a row.
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.button_submit),
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.button,
                modifier = Modifier.alpha(if (loading) 0f else 1f)
            )
            // The indicator is always composed and only hidden by alpha. Its space is reserved
            // inside the box even when idle.
            RJCircularIndicator(
                modifier = Modifier
                    .size(RJAppTheme.iconSize.actionBar)
                    .alpha(if (loading) 1f else 0f)
            )
        }
    }
}

//region Previews
@Composable
@Preview("Error State")
private fun PreviewError() = RJPreviewAppTheme {
    // A non-null msg is given, so this preview's state carries that text rather than relying on
    // the generic string.
    ConfirmEmailSheetContent(
        state = ConfirmEmailViewState(
            email = "listener@mail.example",
            request = ConfirmEmailViewState.VerifyingEmailRequest.Error(
                msg = "Invalid email address (TE01157)"
            ),
        ),
        onCloseClicked = {},
        onSubmit = {},
    )
}

@Composable
@Preview("Success State")
private fun PreviewSuccess() = RJPreviewAppTheme {
    // Shows the Success layout, where the banner replaces the form and the submit button.
    ConfirmEmailSheetContent(
        state = ConfirmEmailViewState(
            email = "listener@mail.example",
            request = ConfirmEmailViewState.VerifyingEmailRequest.Success,
        ),
        onCloseClicked = {},
        onSubmit = {},
    )
}

@Composable
@Preview("Idle State")
private fun PreviewIdle() = RJPreviewAppTheme {
    // Shows the form with the sample address filled in and the submit button enabled.
    ConfirmEmailSheetContent(
        state = ConfirmEmailViewState(
            email = "listener@mail.example",
            request = ConfirmEmailViewState.VerifyingEmailRequest.Idle,
        ),
        onCloseClicked = {},
        onSubmit = {},
    )
}

@Composable
@Preview("Loading State")
private fun PreviewLoading() = RJPreviewAppTheme {
    // Shows the disabled field and the spinner drawn in place of the button label.
    ConfirmEmailSheetContent(
        state = ConfirmEmailViewState(
            email = "listener@mail.example",
            request = ConfirmEmailViewState.VerifyingEmailRequest.Loading,
        ),
        onCloseClicked = {},
        onSubmit = {},
    )
}
//endregion
