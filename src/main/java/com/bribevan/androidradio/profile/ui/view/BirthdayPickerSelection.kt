package com.bribevan.androidradio.profile.ui.view

import java.time.LocalDate

/**
 * Holds the birthday wheel's live selection.
 *
 * [hasIntentionalSelection] turns true once the wheel reports a date that differs
 * from [initialDate] (the seed the wheel rendered).
 */
internal data class BirthdayPickerSelection(
    val date: LocalDate,
    val hasIntentionalSelection: Boolean,
    private val initialDate: LocalDate,
) {
    /**
     * A wheel callback carries an intentional pick only when it differs from [initialDate].
     */
    fun withReportedDate(reportedDate: LocalDate): BirthdayPickerSelection = copy(
        date = reportedDate,
        hasIntentionalSelection = hasIntentionalSelection || reportedDate != initialDate,
    )
}
