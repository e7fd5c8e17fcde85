package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.core.ui.picker.RJWheelDatePicker
import com.bribevan.core.ui.picker.SelectorProperties
import java.time.LocalDate

/**
 * Every parameter goes unchanged to RJWheelDatePicker; this wrapper only supplies birthday
 * defaults.
 */
@Composable
fun BirthdayPicker(
    modifier: Modifier,
    currentDate: LocalDate,
    onDateChanged: (LocalDate) -> Unit,
    textColor: Color = Color.White,
    selectorProperties: SelectorProperties = BirthdayPickerDefaults.selectorProperties(),
    maxDate: LocalDate = LocalDate.MAX,
    yearsRange: IntRange = IntRange(1922, 2122),
) {
    RJWheelDatePicker(
        modifier = modifier,
        date = currentDate,
        maxDate = maxDate,
        yearsRange = yearsRange,
        textColor = textColor,
        selectorProperties = selectorProperties,
        onDateChanged = onDateChanged,
    )
}

/**
 * Computes the wheel state from a possibly-absent saved birthday.
 *
 * When no birthday is saved, [today] is shown instead; it does not count as an
 * intentional selection.
 */
internal fun birthdayPickerSelection(
    currentBirthday: LocalDate?,
    today: LocalDate,
): BirthdayPickerSelection {
    // One seed fills both date and initialDate, so a callback echoing the rendered date stays
    // unintentional, while a saved birthday counts as intentional from the start.
    val seed = currentBirthday ?: today
    return BirthdayPickerSelection(
        date = seed,
        hasIntentionalSelection = currentBirthday != null,
        initialDate = seed,
    )
}
