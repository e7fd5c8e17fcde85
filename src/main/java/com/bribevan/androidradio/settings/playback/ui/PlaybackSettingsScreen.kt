/*
 * Shows the playback settings page, which reads the audio normalization and equalizer settings
 * from GlobalPreferencesRepository and writes user changes straight back to it. The repository
 * streams drive recomposition, so a write to pref.normalizeAudioSetting comes back as a new
 * normalizeAudioSetting value and redraws the section. NormalizeVolumeSection is stateless: it
 * turns a NormalizeAudioSetting into a switch and level rows, and reports clicks through its two
 * callbacks. The two previews render that section in its on and off states.
 */
package com.bribevan.androidradio.settings.playback.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.equalizer.ui.displayNameRes
import com.bribevan.androidradio.settings.ui.composables.SettingsFooter
import com.bribevan.androidradio.settings.ui.composables.SettingsNavigationRow
import com.bribevan.androidradio.settings.ui.composables.SettingsSection
import com.bribevan.androidradio.settings.ui.composables.SettingsSelectableRow
import com.bribevan.androidradio.settings.ui.composables.SettingsSwitchRow
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.model.EqualizerPreset
import com.bribevan.domain.model.NormalizeAudioSetting
import com.bribevan.domain.repository.GlobalPreferencesRepository

@Composable
fun PlaybackSettingsScreen(
    modifier: Modifier,
    onBackPressed: () -> Unit,
    onEqualizerClick: () -> Unit,
    pref: GlobalPreferencesRepository,
) {
    // collectAsStateWithLifecycle with no initial value needs a StateFlow, so the current setting
    // is there on the first frame, and collection pauses while the lifecycle is below STARTED.
    val normalizeAudioSetting by pref.normalizeAudioSettingStream.collectAsStateWithLifecycle()
    val equalizerSettings by pref.equalizerSettingsStream.collectAsStateWithLifecycle()
    Column(modifier = modifier) {
        RJTopAppBar(
            title = stringResource(R.string.playback_settings),
            onUpClicked = onBackPressed,
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RJAppTheme.dimensions.gridunit_2),
        ) {
            // Turning the switch on always stores Normal, not the level chosen before it was
            // turned off. Turning it off stores None, which hides the level rows.
            NormalizeVolumeSection(
                setting = normalizeAudioSetting,
                onCheckedChange = { checked ->
                    pref.normalizeAudioSetting =
                        if (checked) NormalizeAudioSetting.Normal else NormalizeAudioSetting.None
                },
                onSettingChanged = { setting ->
                    pref.normalizeAudioSetting = setting
                },
            )
            // When the preset is OFF, value becomes null rather than a label; otherwise the
            // preset's displayNameRes is resolved to its string.
            SettingsNavigationRow(
                title = stringResource(R.string.equalizer),
                onClick = onEqualizerClick,
                // The active preset is shown only while the equalizer is on
                value = equalizerSettings.preset.takeIf { it != EqualizerPreset.OFF }?.let { stringResource(it.displayNameRes) },
            )
        }
    }
}

/**
 * Shows the enabled state, with the three level rows and Normal selected.
 */
@Composable
@PreviewLightDark
private fun NormalizeVolumeSectionPreview() {
    RJPreviewAppTheme {
        NormalizeVolumeSection(
            setting = NormalizeAudioSetting.Normal,
            onCheckedChange = {},
            onSettingChanged = {},
        )
    }
}

/**
 * Shows the disabled state, with only the switch and footer.
 */
@Composable
@PreviewLightDark
private fun NormalizeVolumeSectionOffPreview() {
    RJPreviewAppTheme {
        NormalizeVolumeSection(
            setting = NormalizeAudioSetting.None,
            onCheckedChange = {},
            onSettingChanged = {},
        )
    }
}

/**
 * Derives all UI state from setting alone: None means off, and any other value means on, with that
 * value as the selected level.
 */
@Composable
internal fun NormalizeVolumeSection(
    setting: NormalizeAudioSetting,
    onCheckedChange: (Boolean) -> Unit,
    onSettingChanged: (NormalizeAudioSetting) -> Unit,
) {
    val enabled = setting != NormalizeAudioSetting.None
    SettingsSection(
        title = stringResource(R.string.audio),
        titleStyle = RJAppTheme.typography.titleEmphasizedLarge,
    ) {
        SettingsSwitchRow(
            title = stringResource(R.string.normalize_volume),
            checked = enabled,
            onCheckedChange = onCheckedChange,
        )
        // The level rows exist only while enabled. For example, setting Quiet shows the switch on
        // and the Quiet row selected, while None shows none of these rows.
        if (enabled) {
            SettingsSelectableRow(
                title = stringResource(R.string.loud),
                selected = setting == NormalizeAudioSetting.Loud,
                onClick = { onSettingChanged(NormalizeAudioSetting.Loud) },
            )
            SettingsSelectableRow(
                title = stringResource(R.string.normal),
                selected = setting == NormalizeAudioSetting.Normal,
                onClick = { onSettingChanged(NormalizeAudioSetting.Normal) },
            )
            SettingsSelectableRow(
                title = stringResource(R.string.quiet),
                selected = setting == NormalizeAudioSetting.Quiet,
                onClick = { onSettingChanged(NormalizeAudioSetting.Quiet) },
            )
        }
        // The footer is outside the if, so it stays visible whether normalization is on or off.
        SettingsFooter(text = stringResource(R.string.normalize_audio_setting_description))
    }
}
