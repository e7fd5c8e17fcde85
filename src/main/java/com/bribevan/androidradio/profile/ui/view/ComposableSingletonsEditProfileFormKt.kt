/*
 * Holds composable lambdas as single stored values in an object, so each is one shared instance.
 * The button label draws a localized string in the theme's button typography. The preview lambda
 * stacks sample fields and buttons in a column that uses the theme's background, padding and
 * spacing.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.FieldLabelStyle
import com.bribevan.androidradio.account.ui.view.LabelledReadOnlyField
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Shared composable lambdas for the edit profile form: the picker "done" button label
 * and the preview of the form fields and action buttons.
 */
object ComposableSingletonsEditProfileFormKt {
    /**
     * The RowScope receiver means this lambda can only be invoked inside a row-scoped content
     * block.
     */
    internal val doneButtonText: @Composable RowScope.() -> Unit = {
        RJText(
            text = stringResource(R.string.sign_up_done),
            textStyle = RJAppTheme.typography.button,
        )
    }

    internal val formFieldsAndButtons: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(RJAppTheme.colorScheme.background)
                .padding(RJAppTheme.dimensions.gridunit_2),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_75),
        ) {
            // Sample label and value are fixed literals, not string resources, and the click
            // callback does nothing.
            LabelledReadOnlyField(
                "Birthday",
                "June 3, 1981",
                {},
                labelStyle = FieldLabelStyle.Secondary,
            )
            // The two Save buttons differ only in their boolean argument, true here and false
            // below, so both variants render in one preview.
            EditProfileActionButton("Save", {}, true)
            // An empty value with enabled = false shows the disabled field state.
            LabelledReadOnlyField(
                "Gender",
                "",
                {},
                enabled = false,
                labelStyle = FieldLabelStyle.Secondary,
            )
            EditProfileActionButton("Save", {}, false)
            // Ends the stack with the picker done button and a no-op callback.
            PickerDoneButton({})
        }
    }
}
