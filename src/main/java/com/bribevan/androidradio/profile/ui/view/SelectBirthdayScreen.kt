/*
 * Wraps BirthdayPickerScreen with a minimum-age check. When the action button is clicked, the
 * picked date is compared with today minus MIN_AGE years. A date early enough goes to
 * onBirthdaySelected. A later date instead launches a coroutine that shows the age error in a
 * snackbar host layered at the bottom of the same Box.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Serves both as the year offset in the age check and as the format argument of the error text.
 */
private const val MIN_AGE = 13L

@Composable
fun SelectBirthdayScreen(
    currentBirthday: LocalDate?,
    modifier: Modifier,
    onBirthdaySelected: (LocalDate) -> Unit,
    onBackPressed: () -> Unit,
) {
    val snackBarHostState = remember {
        SnackbarHostState()
    }
    val errorMessage = stringResource(R.string.minimum_birthday_age, MIN_AGE)
    val scope = rememberCoroutineScope()
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        BirthdayPickerScreen(
            modifier = Modifier.fillMaxSize(),
            pageHeaderText = stringResource(R.string.what_is_your_birthday),
            currentBirthday = currentBirthday,
            actionButtonText = stringResource(R.string.next),
            onActionButtonClicked = { selectedBirthday ->
                // Only accept birthdays at least MIN_AGE years in the past
                val minAllowedAgeBirthday = LocalDate.now().minusYears(MIN_AGE)
                if (!minAllowedAgeBirthday.isBefore(selectedBirthday)) {
                    // Reached for a birthday on or before today minus MIN_AGE years,
                    // so one exactly MIN_AGE years back is accepted.
                    onBirthdaySelected(selectedBirthday)
                } else {
                    // showSnackbar suspends, so it runs in the remembered composition scope; for
                    // example, with MIN_AGE 13 a date picked 12 years back lands here.
                    scope.launch { snackBarHostState.showSnackbar(errorMessage) }
                }
            },
            onBackPressed = onBackPressed,
        )
        // Placed after the picker in the Box, so it draws over it, lifted above the navigation
        // bar.
        SnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
            hostState = snackBarHostState,
        )
    }
}
