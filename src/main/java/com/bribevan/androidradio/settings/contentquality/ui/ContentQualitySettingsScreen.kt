/*
 * Renders a content quality settings screen with a visual cover switch and three Normal/High
 * choosers: audio streaming, audio download and video download. Starting values are read straight
 * from the preferences repository, and each change is written back through it. Only the premium
 * flag is collected as state, so it alone recomposes the screen when it changes. Each section
 * keeps its own remembered copy of its value, seeded from the repository on first composition.
 * Without premium, every quality chooser receives the paywall callback in place of applying the
 * choice.
 */
package com.bribevan.androidradio.settings.contentquality.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.composables.SettingsFooter
import com.bribevan.androidradio.settings.ui.composables.SettingsSection
import com.bribevan.androidradio.settings.ui.composables.SettingsSelectableRow
import com.bribevan.androidradio.settings.ui.composables.SettingsSwitchRow
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaybackQuality

@Composable
fun ContentQualitySettingsScreen(
    modifier: Modifier,
    launchPaywall: () -> Unit,
    onBackPressed: () -> Unit,
    pref: GlobalPreferencesRepository,
) {
    // Collection pauses while the lifecycle is below STARTED. Reading .value during composition
    // means a premium change recomposes the screen and switches the paywall callbacks on or off.
    val hasRJPremium = pref.hasRJPremium.collectAsStateWithLifecycle()
    Column(
        modifier = modifier
    ) {
        RJTopAppBar(
            title = stringResource(R.string.content_quality_settings),
            onUpClicked = onBackPressed,
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RJAppTheme.dimensions.gridunit_2)
        ) {
            // VisualCoversSection uses initialChecked only when its state is first remembered. A
            // later change to pref.visualCover made elsewhere will not move the switch.
            VisualCoversSection(
                initialChecked = pref.visualCover,
                onCheckedChange = {
                    pref.visualCover = it
                }
            )
            QualitySection(
                title = stringResource(R.string.audio_stream_quality_pref_title),
                description = stringResource(R.string.audio_stream_quality_pref_desc),
                initialValue = if (pref.useLowQualityAudioStream) PlaybackQuality.Normal else PlaybackQuality.High,
                onValueChanged = {
                    pref.updateMusicStreamQuality(it)
                },
                launchPaywall = if (hasRJPremium.value) null else launchPaywall,
            )
            QualitySection(
                title = stringResource(R.string.audio_download_quality_pref_title),
                description = stringResource(R.string.audio_download_quality_pref_desc),
                initialValue = if (pref.useLowQualityAudioLink) PlaybackQuality.Normal else PlaybackQuality.High,
                onValueChanged = {
                    pref.updateMusicDownloadQuality(it)
                },
                launchPaywall = if (hasRJPremium.value) null else launchPaywall,
            )
            QualitySection(
                title = stringResource(R.string.video_download_quality_pref_title),
                description = stringResource(R.string.video_download_quality_pref_desc),
                initialValue = if (pref.useLowQualityVideoLink) PlaybackQuality.Normal else PlaybackQuality.High,
                onValueChanged = {
                    pref.updateVideoDownloadQuality(it)
                },
                launchPaywall = if (hasRJPremium.value) null else launchPaywall,
            )
        }
    }
}

@Composable
internal fun VisualCoversSection(
    initialChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Unkeyed remember, so later values of initialChecked are ignored after the first composition.
    val checked = remember { mutableStateOf(initialChecked) }
    Column(modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_2)) {
        SettingsSwitchRow(
            title = stringResource(R.string.playback_settings_visual_cover_title),
            checked = checked.value,
            onCheckedChange = remember(onCheckedChange) {
                { newValue: Boolean ->
                    checked.value = newValue
                    onCheckedChange(newValue)
                }
            },
        )
        SettingsFooter(text = stringResource(R.string.playback_settings_visual_cover_desc))
    }
}

@Composable
internal fun QualitySection(
    title: String,
    description: String,
    initialValue: PlaybackQuality,
    onValueChanged: (PlaybackQuality) -> Unit,
    launchPaywall: (() -> Unit)?,
) {
    // Seeded once from initialValue, like the switch state, and afterwards changed only by the
    // handler below.
    val _quality = remember { mutableStateOf(initialValue) }
    // When a paywall is given, picking a quality opens it instead of changing the value
    val onQualityChanged = remember(launchPaywall, onValueChanged) {
        { newQuality: PlaybackQuality ->
            if (launchPaywall != null) {
                // _quality is left untouched here, so the selection does not move. For example,
                // with Normal selected and no premium, tapping High opens the paywall and Normal
                // stays selected.
                launchPaywall()
            } else {
                _quality.value = newQuality
                onValueChanged(newQuality)
            }
        }
    }
    SettingsSection(
        title = title,
        titleStyle = RJAppTheme.typography.titleEmphasizedLarge,
    ) {
        // A row shows as selected only when _quality equals its own value, so the highlight
        // follows the local state rather than the repository.
        SettingsSelectableRow(
            title = stringResource(R.string.normal),
            selected = _quality.value == PlaybackQuality.Normal,
            onClick = remember(onQualityChanged) { { onQualityChanged(PlaybackQuality.Normal) } }
        )
        SettingsSelectableRow(
            title = stringResource(R.string.high),
            selected = _quality.value == PlaybackQuality.High,
            onClick = remember(onQualityChanged) { { onQualityChanged(PlaybackQuality.High) } }
        )
        SettingsFooter(text = description)
    }
}

@Preview
@Composable
private fun VisualCoversSectionPreview() {
    RJPreviewAppTheme {
        VisualCoversSection(
            initialChecked = true,
            onCheckedChange = {},
        )
    }
}

@Preview
@Composable
private fun QualitySectionPreview() {
    RJPreviewAppTheme {
        // launchPaywall is null, so taps in this preview change the selected row.
        QualitySection(
            title = "Stream Quality",
            description = "This setting controls the playback quality of songs you listen to online.",
            initialValue = PlaybackQuality.Normal,
            onValueChanged = {},
            launchPaywall = null,
        )
    }
}

@Preview
@Composable
private fun QualitySectionPaywalledPreview() {
    RJPreviewAppTheme {
        // A no-op paywall is passed, so taps take the paywall branch and the selection stays on
        // Normal.
        QualitySection(
            title = "Stream Quality",
            description = "This setting controls the playback quality of songs you listen to online.",
            initialValue = PlaybackQuality.Normal,
            onValueChanged = {},
            launchPaywall = {},
        )
    }
}
