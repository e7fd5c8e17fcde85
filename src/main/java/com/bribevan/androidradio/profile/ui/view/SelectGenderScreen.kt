/*
 * Shows GenderPickerScreen with null as its second argument and the done label on its button. It
 * passes the back and action callbacks straight through, so onGenderSelected receives whatever
 * GenderSelection the picker reports.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

@Composable
fun SelectGenderScreen(
    modifier: Modifier,
    onBackPressed: () -> Unit,
    onGenderSelected: (GenderSelection) -> Unit,
) {
    GenderPickerScreen(
        modifier,
        null,
        pageHeaderTitle = stringResource(R.string.what_is_your_gender),
        actionButtonText = stringResource(R.string.done),
        onBackPressed = onBackPressed,
        onActionButtonClicked = onGenderSelected,
    )
}
