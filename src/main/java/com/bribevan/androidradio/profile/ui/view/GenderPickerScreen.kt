/*
 * Shows a gender field and an action button under a top bar, and lets the user pick a gender from
 * a bottom-sheet picker. Options load from the injected repository, combined with fallback
 * options, each time currentSelection changes. Until they arrive, the field is disabled and the
 * sheet shows a progress indicator. The sheet edits a draft that becomes currentGender only when
 * Done is pressed. The action button is enabled only after Done commits a value that differs from
 * currentSelection, or any value when there was none.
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
import androidx.compose.runtime.LaunchedEffect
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
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.repository.GenderRepository
import org.koin.compose.koinInject

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun GenderPickerScreen(
    modifier: Modifier,
    currentSelection: GenderSelection?,
    pageHeaderTitle: String,
    actionButtonText: String,
    onActionButtonClicked: (GenderSelection) -> Unit,
    onBackPressed: () -> Unit,
    genderRepository: GenderRepository = koinInject(),
) {
    val fallbackGenders = rememberFallbackGenders()
    // Keyed on currentSelection, so a new incoming selection discards any committed but unsent
    // pick, and hasChanged below resets to false for the same reason.
    var currentGender by remember(currentSelection) { mutableStateOf(currentSelection) }
    val hasChanged = remember(currentSelection) { mutableStateOf(false) }
    // Empty until the effect below assigns loaded options; while empty, the field is disabled and
    // the sheet shows a spinner instead of the picker.
    var genders by remember { mutableStateOf(emptyList<GenderSelection>()) }
    var showPicker by remember { mutableStateOf(false) }

    LaunchedEffect(currentSelection) {
        // Reruns when currentSelection changes; the previous list stays in place until this
        // assignment replaces it.
        genders = genderOptions(genderRepository.getGenders(), fallbackGenders)
        // Prefer the loaded option with the same value so its label is up to date.
        currentGender = currentSelection?.let { selected ->
            genders.firstOrNull { it.value == selected.value } ?: selected
        }
    }

    BackHandler(onBack = onBackPressed)

    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(title = pageHeaderTitle, onUpClicked = onBackPressed)
        // weight(1f) gives this column the height left below the top bar, so its content scrolls
        // inside that space rather than pushing past it.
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
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_75),
        ) {
            LabelledReadOnlyField(
                label = stringResource(R.string.gender),
                value = currentGender?.label.orEmpty(),
                onClick = { showPicker = true },
                enabled = genders.isNotEmpty(),
                labelStyle = FieldLabelStyle.Secondary,
            )
            // Sends currentGender, so the caller receives the value committed by Done and never
            // the sheet's uncommitted draft.
            EditProfileActionButton(
                text = actionButtonText,
                enabled = hasChanged.value,
                onClick = {
                    currentGender?.let(onActionButtonClicked)
                },
            )
        }
    }

    if (showPicker) {
        RJModalBottomSheet(
            onDismissRequest = { showPicker = false },
            { closeSheet ->
                val selectGender = stringResource(R.string.sign_up_select_gender)
                RJText(
                    text = selectGender,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(RJAppTheme.dimensions.gridunit_2),
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.headlineSmall,
                )

                if (genders.isEmpty()) {
                    RJCircularIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(RJAppTheme.dimensions.gridunit_3),
                    )
                } else {
                    // The draft lives only while the sheet is open and is re-seeded from
                    // currentGender whenever that or the options list changes, so moving the
                    // picker never alters the field until Done.
                    val pickerSelection = remember(currentGender, genders) { mutableStateOf(currentGender) }
                    val displayed = pickerSelection.value?.label ?: selectGender
                    val labels = genderPickerLabels(
                        options = genders,
                        placeholder = selectGender,
                    )
                    // Keyed only on pickerSelection, yet it still sees the current genders: a new
                    // genders list also creates a new pickerSelection, and so a new lambda. The
                    // mapping may yield null, which disables Done below.
                    val onLabelSelected = remember(pickerSelection) {
                        { label: String -> pickerSelection.value = genderOptionForPickerLabel(genders, label) }
                    }
                    GenderPicker(
                        currentGender = displayed,
                        genders = labels,
                        modifier = Modifier.fillMaxWidth(),
                        onNewGenderSelected = onLabelSelected,
                    )
                    // For a currentSelection with value A, committing B sets hasChanged to true,
                    // and committing A again sets it back to false. With no currentSelection, any
                    // commit counts as a change. A null draft changes nothing, but the sheet still
                    // closes.
                    val onDone = remember(pickerSelection, currentGender, hasChanged, currentSelection, closeSheet) {
                        {
                            pickerSelection.value?.let {
                                currentGender = it
                                hasChanged.value = currentSelection == null || it.value != currentSelection.value
                            }
                            closeSheet()
                            // Makes the lambda return Unit whatever closeSheet returns.
                            Unit
                        }
                    }
                    PickerDoneButton(
                        onClick = onDone,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        enabled = pickerSelection.value != null,
                    )
                }
            },
        )
    }
}
