/*
 * Lays out a preference group as a top- and start-aligned column: a title, an on/off switch, the
 * selectable option rows, and a description at the bottom. The switch's checked value decides
 * whether the option rows are composed at all, so switching it off collapses the group to title,
 * switch and description.
 */
package com.bribevan.androidradio.settings.playback.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.preference.PreferenceDescription
import com.bribevan.core.ui.preference.PreferenceTitle
import com.bribevan.core.ui.preference.SelectablePreference
import com.bribevan.core.ui.preference.SelectablePreferenceState
import com.bribevan.core.ui.preference.SwitchPreference
import com.bribevan.core.ui.preference.SwitchablePreference

@Composable
internal fun ExpandablePreference(
    modifier: Modifier,
    title: String,
    description: String,
    switchablePreference: SwitchablePreference,
    options: List<SelectablePreferenceState>,
) {
    // The caller's modifier applies only to the column; each child starts from a fresh Modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PreferenceTitle(
            modifier = Modifier.wrapContentSize(),
            text = title,
        )

        SwitchPreference(
            modifier = Modifier.fillMaxWidth(),
            preference = switchablePreference,
        )

        // When unchecked, or when options is empty, no option rows are emitted.
        if (switchablePreference.checked) {
            // Each option fills the width, with one grid unit of padding above and below it.
            options.forEach { option ->
                SelectablePreference(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = RJAppTheme.dimensions.gridunit_1,
                        ),
                    preference = option,
                )
            }
        }

        // Composed after the options, so when they are shown it sits below them.
        PreferenceDescription(
            modifier = Modifier.fillMaxWidth(),
            text = description,
        )
    }
}
