/*
 * Wraps a chosen birthday and formats it as text such as "March 5, 1990".
 */
package com.bribevan.androidradio.profile.ui.view

import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class BirthdaySelection(val date: LocalDate) {
    /**
     * Recomputed on every read, with the month name taken from the default locale.
     */
    val formattedDate: String
        get() = formatter.format(date)

    companion object {
        private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
    }
}
