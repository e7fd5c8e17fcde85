/*
 * Shows a personal-details summary and swaps it, with an animated transition, for a birthday or a
 * gender editor. The local screen state picks which of the three is shown, and the summary's row
 * clicks set it. Each editor's onFinished sets it back to the summary through resetBack.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import org.koin.compose.koinInject

@Composable
fun EditPersonalDetailsRoot(
    onBackPressed: () -> Unit,
    manager: PreferenceSettingsManager = koinInject(),
) {
    // Each flow starts from the manager's current value, so the first frame already shows the
    // stored gender and birthday before any update arrives.
    val genderState = manager.genderWithUpdates.collectAsStateWithLifecycle(manager.gender)
    val birthdayState = manager.birthdayWithUpdates.collectAsStateWithLifecycle(manager.birthday)
    // Kept with remember, so it survives recomposition but starts again at Details whenever this
    // composable leaves and re-enters the composition.
    var state by remember { mutableStateOf<PersonDetailsState>(PersonDetailsState.Details) }

    fun resetBack() {
        state = PersonDetailsState.Details
    }

    AnimatedContent(
        targetState = state,
        modifier = Modifier.fillMaxSize(),
        label = "PersonalDetailsContent",
    ) { // Target state
        when (it) {
            PersonDetailsState.Details -> PersonalDetailsScreen(
                birthday = birthdayState.value?.let(::BirthdaySelection),
                gender = genderState.value?.let { gender -> GenderSelection(gender.name, gender.value) },
                onBirthdayClicked = { state = PersonDetailsState.EditBirthday },
                onGenderClicked = { state = PersonDetailsState.EditGender },
                onBackPressed = onBackPressed,
            )

            PersonDetailsState.EditBirthday -> EditBirthdayScreen(
                currentBirthday = birthdayState.value,
                onFinished = ::resetBack,
            )

            PersonDetailsState.EditGender -> EditGenderScreen(
                currentUserGender = genderState.value.let { gender -> GenderSelection(gender?.name.orEmpty(), gender?.value ?: 0) },
                onFinished = ::resetBack,
            )
        }
    }

}
