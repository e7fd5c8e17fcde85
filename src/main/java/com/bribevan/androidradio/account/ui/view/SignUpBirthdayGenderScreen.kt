/*
 * Renders the sign-up step where the user picks a birthday and a gender and then submits.
 * SignUpBirthdayGenderScreen loads the gender options once and passes them to
 * SignUpBirthdayGenderContent. That content shows two read-only fields inside AuthStepScaffold,
 * and tapping a field opens a bottom sheet. Chosen values leave only through onAction as
 * BirthdayChanged or GenderChanged, and they return for display through state. A footer notice
 * holds tappable terms and privacy links.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.profile.ui.view.BirthdayPicker
import com.bribevan.androidradio.profile.ui.view.birthdayPickerSelection
import com.bribevan.androidradio.profile.ui.view.genderOptionForPickerLabel
import com.bribevan.androidradio.profile.ui.view.genderOptions
import com.bribevan.androidradio.profile.ui.view.genderPickerLabels
import com.bribevan.androidradio.profile.ui.view.GenderPicker
import com.bribevan.androidradio.profile.ui.view.GenderSelection
import com.bribevan.androidradio.profile.ui.view.rememberFallbackGenders
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.repository.GenderRepository

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.collections.immutable.ImmutableList

import org.koin.compose.koinInject

/** Sign-up step for entering the birthday and gender. */
@Composable
fun SignUpBirthdayGenderScreen(state: SignUpUiState, onAction: (SignUpAction) -> Unit, onBackPressed: () -> Unit, modifier: Modifier = Modifier, genderRepository: GenderRepository = koinInject()) {
    // The repository result and these fallbacks are combined by genderOptions; until that
    // finishes, genders stays null and the gender sheet shows a spinner.
    val fallbackGenders = rememberFallbackGenders()
    var genders by remember { mutableStateOf<ImmutableList<GenderSelection>?>(null) }
    // Keyed on Unit, so the load runs once when the screen enters composition and is not repeated
    // when state or onAction change on recomposition.
    LaunchedEffect(Unit) {
        genders = genderOptions(genderRepository.getGenders(), fallbackGenders)
    }
    SignUpBirthdayGenderContent(state = state, genders = genders, onAction = onAction, onBackPressed = onBackPressed, modifier = modifier)
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SignUpBirthdayGenderContent(
    state: SignUpUiState,
    genders: ImmutableList<GenderSelection>?,
    onAction: (SignUpAction) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A single enum value means at most one sheet is open at a time; it is held with remember, not
    // rememberSaveable, so an open sheet is not restored after a configuration change.
    var openPicker by remember { mutableStateOf(OpenPicker.None) }
    // Once state.accountCreated is true, both the submit button and the two fields are disabled,
    // so the account cannot be submitted or edited a second time.
    AuthStepScaffold(
        title = stringResource(R.string.sign_up_title),
        primaryLabel = stringResource(R.string.sign_up_submit),
        onPrimaryClick = { onAction(SignUpAction.SignUpSubmitted) },
        onBackPressed = onBackPressed,
        isLoading = state.isLoading,
        error = state.error,
        modifier = modifier,
        primaryEnabled = !state.accountCreated,
        layout = StepLayout.Top,
        footer = { TermsAndPrivacyNotice() },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_3_5),
        ) {
            // A null birthday shows an empty field; a set one goes through BirthdayFormatter, so
            // 1990-03-05 is shown as "March 5, 1990".
            LabelledReadOnlyField(
                label = stringResource(R.string.sign_up_birthday),
                value = state.birthday?.format(BirthdayFormatter).orEmpty(),
                onClick = { openPicker = OpenPicker.Birthday },
                enabled = !state.accountCreated,
                labelStyle = FieldLabelStyle.Primary,
            )
            LabelledReadOnlyField(
                label = stringResource(R.string.sign_up_gender),
                value = state.gender?.label.orEmpty(),
                onClick = { openPicker = OpenPicker.Gender },
                enabled = !state.accountCreated,
                labelStyle = FieldLabelStyle.Primary,
            )
        }
    }

    // The sheets are composed after the scaffold, outside its content, so they overlay the whole
    // step; dismissing a sheet sets openPicker back to None, which removes it from composition.
    when (openPicker) {
        OpenPicker.None -> {}

        OpenPicker.Birthday -> {
            RJModalBottomSheet(onDismissRequest = { openPicker = OpenPicker.None }, content = { onClose ->
                RJText(
                    text = stringResource(R.string.sign_up_select_birthday),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(RJAppTheme.dimensions.gridunit_2),
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.headlineSmall,
                )
                val today = LocalDate.now()
                var pickerSelection by remember(state.birthday, today) {
                    // This selection is local to the sheet and reaches the view model only when
                    // Done is pressed, so dismissing the sheet discards it. It is re-created when
                    // state.birthday changes or when LocalDate.now() returns a new day, because
                    // remember compares its keys by equality.
                    mutableStateOf(birthdayPickerSelection(currentBirthday = state.birthday, today = today))
                }
                BirthdayPicker(
                    currentDate = pickerSelection.date,
                    onDateChanged = { pickerSelection = pickerSelection.withReportedDate(it) },
                    modifier = Modifier.fillMaxWidth(),
                    maxDate = today,
                    yearsRange = EARLIEST_BIRTH_YEAR..today.year,
                )
                SheetDoneButton(
                    enabled = pickerSelection.hasIntentionalSelection,
                    onClick = {
                        onAction(SignUpAction.BirthdayChanged(pickerSelection.date))
                        onClose()
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            })
        }

        OpenPicker.Gender -> {
            // Unlike the birthday sheet, each pick is sent to the view model immediately, and Done
            // only closes the sheet.
            RJModalBottomSheet(onDismissRequest = { openPicker = OpenPicker.None }, content = { onClose ->
                val pickerTitle = stringResource(R.string.sign_up_select_gender)
                RJText(
                    text = pickerTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(RJAppTheme.dimensions.gridunit_2),
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.headlineSmall,
                )
                val loadedGenders = genders
                if (loadedGenders == null) {
                    // Shown while the LaunchedEffect in SignUpBirthdayGenderScreen has not yet set
                    // genders.
                    RJCircularIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(RJAppTheme.dimensions.gridunit_3),
                    )
                } else {
                    // With no gender chosen yet, the sheet title stands in as the current item,
                    // and genderPickerLabels also receives that title.
                    val currentLabel = state.gender?.label ?: pickerTitle
                    val genderLabels = genderPickerLabels(loadedGenders, pickerTitle)
                    // Labels are mapped back to options with genderOptionForPickerLabel; when it
                    // returns null, no GenderChanged action is sent and the state keeps its
                    // previous gender.
                    GenderPicker(
                        currentGender = currentLabel,
                        genders = genderLabels,
                        modifier = Modifier.fillMaxWidth(),
                        onNewGenderSelected = { item ->
                            genderOptionForPickerLabel(loadedGenders, item)?.let { gender ->
                                onAction(SignUpAction.GenderChanged(gender))
                            }
                        },
                    )
                }

                SheetDoneButton(
                    onClick = onClose,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            })
        }
    }
}

/**
 * Full-width done button at least buttonHeightLarge tall. enabled defaults to true, so only the
 * birthday sheet can disable it, which it does until the picker reports a deliberate choice.
 */
@Composable
private fun SheetDoneButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    RJButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2, vertical = RJAppTheme.dimensions.gridunit_2)
            .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
        enabled = enabled,
    ) {
        RJText(text = stringResource(R.string.profile_settings_done))
    }
}

/**
 * Builds one annotated string in this order: the sign-up label, the terms link, a space, the word
 * for "and", a space, the privacy link and a period. It is rendered with the material3 Text, which
 * handles LinkAnnotation taps.
 */
@Composable
internal fun TermsAndPrivacyNotice(modifier: Modifier = Modifier) {
    // The context is captured here because the link listeners run outside composition and cannot
    // read LocalContext themselves.
    val context = LocalContext.current
    // The span keeps link text at normal weight, so the links differ from the surrounding text
    // only by the default link styling.
    val linkStyle = SpanStyle(fontWeight = FontWeight.Normal)
    val notice = buildAnnotatedString {
        append(stringResource(R.string.sign_up_label))
        // A Clickable annotation runs the listener instead of opening a URL directly, and the
        // actual page is opened through ChromeTabsUtil.
        withLink(
            LinkAnnotation.Clickable(
                tag = TERMS_LINK_TAG,
                styles = TextLinkStyles(style = linkStyle),
                linkInteractionListener = { ChromeTabsUtil.launchTerms(context) },
            ),
        ) { append(stringResource(R.string.terms_of_use)) }
        append(" ")
        append(stringResource(R.string.sign_up_and))
        append(" ")
        withLink(
            LinkAnnotation.Clickable(
                tag = PRIVACY_LINK_TAG,
                styles = TextLinkStyles(style = linkStyle),
                linkInteractionListener = { ChromeTabsUtil.launchPrivacyPolicy(context) },
            ),
        ) { append(stringResource(R.string.privacy_policy)) }
        append(".")
    }
    Text(
        text = notice,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = RJAppTheme.dimensions.gridunit_2),
        style = RJAppTheme.typography.bodyMedium.copy(color = RJAppTheme.colorScheme.textPrimary, textAlign = TextAlign.Center),
    )
}

/**
 * Together with maxDate = today, this bounds the birthday picker to the years from 1922 to the
 * current year.
 */
private const val EARLIEST_BIRTH_YEAR = 1922

/**
 * The fixed Locale.US keeps English month names in the birthday field whatever the device language
 * is.
 */
private val BirthdayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)

/**
 * The tags only label the two link annotations; nothing in this code reads them back.
 */
private const val TERMS_LINK_TAG = "terms"

private const val PRIVACY_LINK_TAG = "privacy"

/**
 * Previews the content with default state and genders null, so opening the gender sheet in the
 * preview would show the loading indicator.
 */
@Preview
@Composable
private fun SignUpBirthdayGenderContentPreview() {
    RJPreviewAppTheme {
        SignUpBirthdayGenderContent(
            state = SignUpUiState(),
            genders = null,
            onAction = {},
            onBackPressed = {},
        )
    }
}
