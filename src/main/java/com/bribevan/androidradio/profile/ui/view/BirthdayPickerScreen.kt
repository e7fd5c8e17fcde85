/*
 * Lets the user view a birthday, change it in a bottom-sheet date picker and submit it through a
 * callback. The confirmed choice lives in selectedDate, which starts from currentBirthday. The
 * sheet works on its own pickerSelection draft, and only its Done button copies that draft into
 * selectedDate and recomputes hasChanged. The action button then hands selectedDate to
 * onActionButtonClicked. Because selectedDate and hasChanged are remembered with currentBirthday
 * as key, a new birthday from the caller discards any unsaved pick.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.FieldLabelStyle
import com.bribevan.androidradio.account.ui.view.LabelledReadOnlyField
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

import java.time.LocalDate

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun BirthdayPickerScreen(
    modifier: Modifier,
    currentBirthday: LocalDate?,
    actionButtonText: String,
    onActionButtonClicked: (LocalDate) -> Unit,
    onBackPressed: () -> Unit,
    pageHeaderText: String,
) {
    // Read again on every recomposition, then used both as the picker's maxDate and as the upper
    // year bound. LocalDate compares by value, so as a remember key it stays stable within the
    // same day.
    val today = LocalDate.now()
    var selectedDate by remember(currentBirthday) { mutableStateOf(currentBirthday) }
    // Enables the action button only once a date different from the current birthday is picked
    var hasChanged by remember(currentBirthday) { mutableStateOf(false) }
    // Not keyed on currentBirthday, so an open sheet stays open if the caller supplies a new
    // birthday.
    var isSheetVisible by remember { mutableStateOf(false) }

    // A null selection, such as a user with no birthday yet, shows an empty field instead of
    // placeholder text.
    val formattedDate = selectedDate?.let { BirthdaySelection(it).formattedDate } ?: ""

    // The system back gesture and the top bar's up arrow both call onBackPressed, so they behave
    // the same.
    BackHandler(enabled = true, onBack = onBackPressed)

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = pageHeaderText,
            onUpClicked = onBackPressed,
        )

        // weight(1f) gives this column the height left below the top bar, so only the form scrolls
        // and the bar stays fixed.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = RJAppTheme.dimensions.gridunit_3,
                        top = RJAppTheme.dimensions.gridunit_1,
                        end = RJAppTheme.dimensions.gridunit_3,
                        bottom = RJAppTheme.dimensions.gridunit_3,
                    ),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_75),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LabelledReadOnlyField(
                label = stringResource(R.string.birthday),
                value = formattedDate,
                onClick = { isSheetVisible = true },
                labelStyle = FieldLabelStyle.Secondary,
            )
            // The button stays disabled until Done commits a date that differs from
            // currentBirthday. Re-picking the existing birthday leaves hasChanged false. The click
            // is also ignored while selectedDate is null.
            EditProfileActionButton(
                text = actionButtonText,
                onClick = { selectedDate?.let(onActionButtonClicked) },
                enabled = hasChanged,
            )
        }
    }

    // The sheet's contents are composed only while it is visible, so its remembered draft is
    // dropped on close. Each reopening starts again from selectedDate.
    if (isSheetVisible) {
        // Dismissing the sheet without pressing Done only hides it. selectedDate and hasChanged
        // stay as they were.
        RJModalBottomSheet(
            onDismissRequest = { isSheetVisible = false },
            content = { onClose ->
                RJText(
                    text = stringResource(R.string.sign_up_select_birthday),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(RJAppTheme.dimensions.gridunit_2),
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.headlineSmall,
                )

                var pickerSelection by remember(selectedDate, today) {
                    // The draft is rebuilt whenever selectedDate or today changes. The picker
                    // updates the draft through withReportedDate, and the draft decides whether
                    // Done is enabled.
                    mutableStateOf(birthdayPickerSelection(selectedDate, today))
                }

                BirthdayPicker(
                    modifier = Modifier.fillMaxWidth(),
                    currentDate = pickerSelection.date,
                    onDateChanged = { pickerSelection = pickerSelection.withReportedDate(it) },
                    maxDate = today,
                    yearsRange = EARLIEST_BIRTH_YEAR..today.year,
                )

                PickerDoneButton(
                    onClick = {
                        selectedDate = pickerSelection.date
                        hasChanged = pickerSelection.date != currentBirthday
                        onClose()
                    },
                    enabled = pickerSelection.hasIntentionalSelection,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            },
        )
    }
}

/**
 * Lower end of the picker's year range, paired with today.year as the upper end.
 */
private const val EARLIEST_BIRTH_YEAR = 1922
