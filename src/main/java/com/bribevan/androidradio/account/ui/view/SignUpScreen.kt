/*
 * Renders the first sign-up step as a Compose form and has the server check it before moving on.
 * SignUpScreen seeds five saveable text states from the incoming SignupFormFields, lets the user
 * edit them through the private field helpers, and on Next launches a coroutine that calls
 * UserAccountRepository.signup with trimmed values. A saving flag disables the button and shows a
 * blocking indicator while that call runs. An error shows in the snackbar, while success passes a
 * trimmed SignupFormFields to navigateToNextScreen. Below the button, the terms and privacy text
 * opens each document through ChromeTabsUtil.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.em
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.ui.theme.ButtonSize
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.text.RJOutlinedTextField
import com.bribevan.core.designsystem.text.RJPasswordTextField
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Upper length for the name, email and username fields, applied on every keystroke by FormField;
 * the password field does not go through FormField and has no such cap here.
 */
private const val MAX_CHARS = 40

/**
 * Holds all form state itself; callers only supply the starting values and the back and next
 * callbacks, and the repository defaults to the Koin-provided instance.
 */
@Composable
fun SignUpScreen(
    fields: SignupFormFields,
    onBackPressed: () -> Unit,
    navigateToNextScreen: (SignupFormFields) -> Unit,
    userAccountRepository: UserAccountRepository = koinInject()
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps typed text across configuration changes and process recreation,
    // starting from the values in fields, so returning to this step can refill the form.
    val firstName = rememberSaveable { mutableStateOf(fields.firstName) }
    val lastName = rememberSaveable { mutableStateOf(fields.lastName) }
    val email = rememberSaveable { mutableStateOf(fields.email) }
    val password = rememberSaveable { mutableStateOf(fields.password) }
    val username = rememberSaveable { mutableStateOf(fields.username) }
    // Plain remember, not saveable: after recreation the flag starts false again, so a restored
    // screen never comes back stuck in the loading state.
    val saving = remember { mutableStateOf(false) }
    // Resolved during composition because stringResource is composable and cannot be called from
    // inside the coroutine launched by the Next button.
    val defaultErrorMsg = stringResource(R.string.generic_err_snackbar)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            RJTopAppBar(
                "",
                onUpClicked = onBackPressed,
            )
            PageHeader(modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_6))
            // Only this inner column scrolls; the top bar and header above it stay fixed while the
            // fields move under them.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_6),
                verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                FormField(
                    value = firstName.value,
                    label = stringResource(R.string.first_name),
                    onValueChange = { firstName.value = it },
                )
                FormField(
                    value = lastName.value,
                    label = stringResource(R.string.last_name),
                    onValueChange = { lastName.value = it },
                )
                FormField(
                    value = email.value,
                    label = stringResource(R.string.email),
                    onValueChange = { email.value = it },
                )
                // Uses RJPasswordTextField directly instead of FormField, so the password keeps
                // leading spaces, is never cut to MAX_CHARS, and is sent untrimmed.
                RJPasswordTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    label = stringResource(R.string.password),
                    modifier = Modifier.fillMaxWidth()
                )
                FormField(
                    value = username.value,
                    label = stringResource(R.string.username),
                    onValueChange = { username.value = it },
                )
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))
                // Disabled while saving, which stops a second tap from starting another signup
                // call before the first returns.
                NextButton(
                    enabled = !(saving.value),
                    onClick = {
                        scope.launch {
                            // The launch runs in the composition-bound scope, so leaving the
                            // screen cancels the pending call. The full name is joined then
                            // trimmed again: first "Ann" and last "" give "Ann " and then "Ann";
                            // two empty names give "".
                            saving.value = true
                            // Only checks the fields (check_only): the account is created after the
                            // birthday and gender steps. The terms and privacy text below the
                            // button is the only acceptance shown.
                            when (val result = userAccountRepository.signup(
                                "${firstName.value.trim()} ${lastName.value.trim()}".trim(),
                                email.value.trim(),
                                password.value,
                                username.value.trim(),
                                checkOnly = true,
                                birthday = null,
                                gender = null,
                            )) {
                                is SuccessOrErrorResult.Error -> {
                                    // Cleared before showSnackbar because that call suspends until
                                    // the snackbar is dismissed; clearing it afterwards would keep
                                    // the button disabled and the blocking indicator up while the
                                    // message shows.
                                    saving.value = false
                                    // Falls back to the generic message when the error carries no
                                    // text, so the user always sees something.
                                    snackbarHostState.showSnackbar(
                                        result.msg ?: defaultErrorMsg
                                    )
                                }

                                SuccessOrErrorResult.Success -> {
                                    saving.value = false
                                    // The values passed on are trimmed the same way as the ones
                                    // sent to signup, so the next steps receive exactly what the
                                    // server checked.
                                    navigateToNextScreen(
                                        SignupFormFields(
                                            firstName = firstName.value.trim(),
                                            lastName = lastName.value.trim(),
                                            email = email.value.trim(),
                                            password = password.value,
                                            username = username.value.trim()
                                        )
                                    )
                                }
                            }
                        }
                    }
                )
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))
                TermsOfUseAndPrivacyPolicy()
            }
        }
        // Aligned to the bottom and padded past the navigation bar so messages are not hidden
        // behind system buttons.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
        )
        // Drawn last inside the Box, so the indicator sits above the form and the snackbar while a
        // request is pending.
        if (saving.value) {
            RJBlockingLoadingIndicator()
        }
    }
}


/**
 * Fixed large button size from ButtonSize; the height is a minimum so larger font scales can grow
 * it.
 */
@Composable
private fun NextButton(
    enabled: Boolean,
    onClick: () -> Unit,
) = RJButton(
    onClick = onClick,
    modifier = Modifier
        .width(ButtonSize.large.width)
        .heightIn(min = ButtonSize.large.height),
    enabled = enabled,
    content = { RJText(stringResource(R.string.next) + " >") }
)

/**
 * Wraps RJOutlinedTextField so each edit drops leading whitespace and keeps at most MAX_CHARS
 * characters before reaching the caller; for example typing "  Jane" stores "Jane", and a
 * 45-character paste keeps its first 40. Trailing spaces stay until the submit step trims them.
 */
@Composable
private fun FormField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit
) {
    RJOutlinedTextField(
        label = label,
        value = value,
        onValueChange = { newValue ->
            onValueChange(newValue.trimStart().take(MAX_CHARS))
        },
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Left-aligned full-width heading; the caller passes the horizontal padding so it lines up with
 * the scrolling fields.
 */
@Composable
private fun PageHeader(modifier: Modifier) {
    RJText(
        text = stringResource(R.string.create_your_account),
        style = RJAppTheme.typography.headlineMedium,
        textAlign = TextAlign.Start,
        modifier = modifier.fillMaxWidth()
    )
}


/**
 * Builds one line of text with two tappable regions and maps a tap to the matching legal page.
 */
@Composable
private fun TermsOfUseAndPrivacyPolicy() {
    val context = LocalContext.current
    val termsOfUseBackgroundColor = Color.White
    val privacyPolicyBackgroundColor = Color.White
    // Every span here, plain and bold, uses the white color, so the links stand apart only by
    // their bold weight.
    val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(color = termsOfUseBackgroundColor)) {
            append(stringResource(R.string.sign_up_label))
        }
        // The annotation marks the range of the terms text so a tap offset can be matched to it;
        // pop closes the range, and without it the following text would also count as the terms
        // link.
        pushStringAnnotation(
            tag = "TOU",
            annotation = "https://www.music.example/terms"
        )
        withStyle(
            style = SpanStyle(
                color = termsOfUseBackgroundColor,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(stringResource(R.string.terms_of_use))
        }
        pop()
        withStyle(style = SpanStyle(color = privacyPolicyBackgroundColor)) {
            append(" ")
            append(stringResource(R.string.sign_up_and))
            append(" ")
        }
        // Opens the second tagged range, this time around the privacy policy text, closed again by
        // the pop below.
        pushStringAnnotation(
            tag = "PP",
            annotation = "https://www.music.example/privacy"
        )
        withStyle(
            style = SpanStyle(
                color = privacyPolicyBackgroundColor,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(stringResource(R.string.privacy_policy))
        }
        pop()
    }
    // On a tap, each tag is looked up at the tapped character offset; only the tag decides which
    // launcher runs, and the stored annotation string is not read. A tap on the plain text between
    // the links matches neither tag and does nothing.
    ClickableText(
        text = annotatedText,
        style = RJAppTheme.typography.labelMedium.copy(
            textAlign = TextAlign.Center,
            lineHeight = 1.4.em,
        ),
        onClick = { offset ->
            annotatedText.getStringAnnotations(tag = "TOU", start = offset, end = offset)
                .firstOrNull()?.let {
                    ChromeTabsUtil.launchTerms(context)
                }
            annotatedText.getStringAnnotations(tag = "PP", start = offset, end = offset)
                .firstOrNull()?.let {
                    ChromeTabsUtil.launchPrivacyPolicy(context)
                }
        }
    )
}

/**
 * Design-time preview with empty callbacks and default form fields; the repository comes from
 * koinInject.
 */
@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        SignUpScreen(
            fields = SignupFormFields(),
            onBackPressed = {},
            navigateToNextScreen = {}
        )
    }
}
