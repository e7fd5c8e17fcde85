/*
 * Renders the settings screen from a SettingsUiState without holding state of its own, and turns
 * every tap into a SettingsIntent sent through a single onIntent callback. SettingsRoute is the
 * entry point: it collects the view model's state flow, records a screen view, and hands the state
 * and the view model's onIntent to SettingsScreen. SettingsScreen stacks a profile row and several
 * titled sections in one scrolling column. It hides rows according to login state, debug settings
 * and whether any social links exist. Confirmation dialogs and a blocking progress dialog come
 * from nullable fields of the same state, so whatever builds that state decides when they appear
 * and disappear.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.BuildConfig
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.viewmodel.DebugSettings
import com.bribevan.androidradio.settings.ui.viewmodel.DeveloperSettings
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsActionInProgressState
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsDialog
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsIntent
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsUiState
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.domain.model.SocialLink
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import org.koin.compose.koinInject

/**
 * Connects the view model to the stateless screen; analyticsManager is resolved from Koin by
 * default, so callers pass it only to substitute another instance.
 */
@Composable
fun SettingsRoute(
    viewModel: SettingsViewModel,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
    analyticsManager: AnalyticsManager = koinInject()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so values
    // emitted while the screen is in the background are not read until it returns; the delegate
    // makes each new value recompose the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, the effect runs once each time SettingsRoute enters composition and not on
    // recompositions, so state updates do not log extra screen views; leaving the route and coming
    // back logs again.
    LaunchedEffect(Unit) {
        analyticsManager.trackScreen("Settings")
    }

    // Passing viewModel::onIntent as a function reference keeps SettingsScreen free of the view
    // model type, which is what lets the previews below call it with a plain state and a no-op
    // lambda.
    SettingsScreen(
        uiState = state,
        onIntent = viewModel::onIntent,
        onUpClicked = onUpClicked,
        modifier = modifier,
    )
}

/**
 * Every visible row and dialog is derived from uiState on each recomposition, and every user
 * action leaves through onIntent or onUpClicked; the dialogs are composed after the content
 * column, outside the scroll container.
 */
@Composable
internal fun SettingsScreen(
    uiState: SettingsUiState,
    onIntent: (SettingsIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        RJTopAppBar(
            title = stringResource(R.string.settings),
            onUpClicked = onUpClicked,
        )

        // The scrolling column sits below the top app bar, which stays fixed, and fillMaxSize
        // gives it the remaining height. rememberScrollState keeps the scroll position across
        // recompositions. Because padding comes after verticalScroll, the bottom gap is part of
        // the scrolled content rather than a fixed margin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RJAppTheme.dimensions.gridunit_2),
        ) {
            ProfileRow(
                name = uiState.profileName,
                imageUrl = uiState.profileImageUrl,
                onClick = { onIntent(SettingsIntent.ProfileClicked) },
            )

            AccountSection(
                hasPremium = uiState.hasPremium,
                onIntent = onIntent,
            )

            OptionsSection(
                isLoggedIn = uiState.isLoggedIn,
                onIntent = onIntent,
            )

            // The debug section appears only when the state carries DebugSettings; uiState.debug
            // can be passed straight through because the null check smart-casts it to non-null.
            if (uiState.debug != null) {
                DebugSection(
                    debug = uiState.debug,
                    onIntent = onIntent,
                )
            }

            MoreSection(onIntent = onIntent)

            // With an empty list the whole Follow Us section, title included, is left out rather
            // than shown empty.
            if (uiState.socialLinks.isNotEmpty()) {
                FollowUsSection(
                    socialLinks = uiState.socialLinks,
                    onIntent = onIntent,
                )
            }

            // The logout row is shown only when isLoggedIn is true.
            if (uiState.isLoggedIn) {
                SettingsNavigationRow(
                    title = stringResource(R.string.logout),
                    onClick = { onIntent(SettingsIntent.LogoutClicked) },
                    modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_2),
                    destructive = true,
                )
            }

            // The footer comes after the optional logout row, so it always ends the list whichever
            // rows above are hidden.
            VersionFooter(onClick = { onIntent(SettingsIntent.VersionClicked) })
        }
    }

    // The dialog checks here and below are independent, so if dialogState and actionInProgress are
    // both set, the confirmation dialog and the progress dialog are composed at the same time.
    if (uiState.dialogState != null) {
        SettingsDialogs(
            dialogState = uiState.dialogState,
            onIntent = onIntent,
        )
    }

    // ActionInProgressDialog has no dismiss path of its own, so it stays up until actionInProgress
    // returns to null in the state.
    if (uiState.actionInProgress != null) {
        ActionInProgressDialog(action = uiState.actionInProgress)
    }
}

/**
 * Shows the profile picture, name and a trailing chevron as one row; clickable comes before
 * padding in the modifier chain, so the padded area is part of the tap target.
 */
@Composable
private fun ProfileRow(
    name: String,
    imageUrl: String?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
                vertical = RJAppTheme.dimensions.gridunit_1_5,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One default user drawable is given for placeholder, fallback and error, so a missing or
        // failing imageUrl looks the same as one still loading; clip runs before background, so
        // the surface color fills only the circle.
        LazyImage(
            url = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(RJAppTheme.dimensions.gridunit_8)
                .clip(CircleShape)
                .background(RJAppTheme.colorScheme.surface),
            contentScale = ContentScale.Crop,
            placeholderResId = R.drawable.ic_default_user_gray_24dp,
            fallbackResId = R.drawable.ic_default_user_gray_24dp,
            errorResId = R.drawable.ic_default_user_gray_24dp,
        )

        Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_1_5))

        // weight(1f) gives the name all the width left after the image and spacer, which pushes
        // the chevron to the far end and keeps a long name from overlapping it.
        RJText(
            text = name,
            modifier = Modifier.weight(1f),
            style = RJAppTheme.typography.titleEmphasizedMedium,
        )

        RJIcon(
            icon = RJIcons.chevronRight,
            style = RJIconStyle(
                tint = RJAppTheme.colorScheme.textSecondary,
            ),
        )
    }
}

/**
 * Shows a single row whose label depends on hasPremium.
 */
@Composable
private fun AccountSection(
    hasPremium: Boolean,
    onIntent: (SettingsIntent) -> Unit,
) {
    SettingsSection(title = stringResource(R.string.pref_account_settings_title)) {
        // Both branches send the same SubscriptionClicked intent and differ only in label, so the
        // intent handler decides whether the user manages an existing subscription or buys one.
        if (hasPremium) {
            SettingsNavigationRow(
                title = stringResource(R.string.manage_subscription),
                onClick = { onIntent(SettingsIntent.SubscriptionClicked) },
            )
        } else {
            SettingsNavigationRow(
                title = stringResource(R.string.upgrade_to_rj_premium),
                onClick = { onIntent(SettingsIntent.SubscriptionClicked) },
            )
        }
    }
}

/**
 * Shows the playback and content quality rows to everyone; rows that need an account are added
 * only when isLoggedIn is true.
 */
@Composable
private fun OptionsSection(
    isLoggedIn: Boolean,
    onIntent: (SettingsIntent) -> Unit,
) {
    SettingsSection(title = stringResource(R.string.pref_options_title)) {
        SettingsNavigationRow(
            title = stringResource(R.string.pref_playback_title),
            onClick = { onIntent(SettingsIntent.PlaybackClicked) },
        )
        SettingsNavigationRow(
            title = stringResource(R.string.pref_content_quality_title),
            onClick = { onIntent(SettingsIntent.ContentQualityClicked) },
        )
        // The notifications and app launcher rows are hidden for logged-out users; the
        // delete-downloads action further down uses the same condition.
        if (isLoggedIn) {
            SettingsNavigationRow(
                title = stringResource(R.string.pref_notifications_title),
                onClick = { onIntent(SettingsIntent.NotificationsClicked) },
            )
            SettingsNavigationRow(
                title = stringResource(R.string.pref_app_launcher_title),
                onClick = { onIntent(SettingsIntent.AppIconClicked) },
            )
        }

        // These rows send ClearSearchHistoryClicked and ClearRecentlyPlayedClicked; the separate
        // ...Confirmed intents are sent only from the confirmation dialogs in SettingsDialogs.
        ActionRow(
            title = stringResource(R.string.pref_clear_search_history_title),
            onClick = { onIntent(SettingsIntent.ClearSearchHistoryClicked) },
        )
        ActionRow(
            title = stringResource(R.string.pref_clear_recently_played_title),
            onClick = { onIntent(SettingsIntent.ClearRecentlyPlayedClicked) },
        )
        if (isLoggedIn) {
            ActionRow(
                title = stringResource(R.string.pref_delete_downloaded_music_title),
                onClick = { onIntent(SettingsIntent.DeleteDownloadsClicked) },
            )
        }
    }
}

/**
 * Internal, unlike the other sections, so it is visible elsewhere in the module. It shows the file
 * logging switch, log sending and forced crash rows, and adds three more rows when developer
 * settings are present.
 */
@Composable
internal fun DebugSection(
    debug: DebugSettings,
    onIntent: (SettingsIntent) -> Unit,
) {
    SettingsSection(title = stringResource(R.string.settings_debug)) {
        SettingsSwitchRow(
            title = stringResource(R.string.settings_enable_logging),
            checked = debug.fileLoggingEnabled,
            onCheckedChange = { onIntent(SettingsIntent.FileLoggingChanged(it)) },
        )
        // While file logging is off, this row is disabled and its clicks are ignored. Turning the
        // switch above on enables it after the next state update, because both rows read
        // debug.fileLoggingEnabled.
        ActionRow(
            title = stringResource(R.string.settings_send_debug_logs),
            enabled = debug.fileLoggingEnabled,
            onClick = { onIntent(SettingsIntent.SendDebugLogsClicked) },
        )
        ActionRow(
            title = stringResource(R.string.settings_force_crash),
            subtitle = stringResource(R.string.settings_force_crash_summary),
            onClick = { onIntent(SettingsIntent.ForceCrashClicked) },
        )
        // developer is checked separately from debug, so a state can show the basic debug rows
        // without the two download switches and the forced ANR row.
        if (debug.developer != null) {
            SettingsSwitchRow(
                title = stringResource(R.string.settings_allow_new_downloads),
                checked = debug.developer.allowNewDownloads,
                onCheckedChange = { onIntent(SettingsIntent.AllowNewDownloadsChanged(it)) },
            )
            SettingsSwitchRow(
                title = stringResource(R.string.settings_can_access_downloads),
                checked = debug.developer.canAccessDownloads,
                onCheckedChange = { onIntent(SettingsIntent.CanAccessDownloadsChanged(it)) },
            )
            ActionRow(
                title = stringResource(R.string.settings_force_anr),
                subtitle = stringResource(R.string.settings_force_anr_summary),
                onClick = { onIntent(SettingsIntent.ForceAnrClicked) },
            )
        }
    }
}

/**
 * Four fixed navigation rows with no conditions; each sends only its own intent.
 */
@Composable
private fun MoreSection(onIntent: (SettingsIntent) -> Unit) {
    SettingsSection(title = stringResource(R.string.pref_more_title)) {
        SettingsNavigationRow(
            title = stringResource(R.string.pref_help_support),
            onClick = { onIntent(SettingsIntent.HelpAndSupportClicked) },
        )
        SettingsNavigationRow(
            title = stringResource(R.string.advertise_on_rj),
            onClick = { onIntent(SettingsIntent.AdvertiseClicked) },
        )
        SettingsNavigationRow(
            title = stringResource(R.string.pref_terms),
            onClick = { onIntent(SettingsIntent.TermsClicked) },
        )
        SettingsNavigationRow(
            title = stringResource(R.string.pref_privacy),
            onClick = { onIntent(SettingsIntent.PrivacyPolicyClicked) },
        )
    }
}

/**
 * Fills the version string resource with VERSION_NAME and VERSION_CODE from BuildConfig as its two
 * format arguments, in that order; the text is right-aligned and the whole padded area is
 * clickable.
 */
@Composable
private fun VersionFooter(onClick: () -> Unit) {
    RJText(
        text = stringResource(
            R.string.settings_app_version,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                start = RJAppTheme.dimensions.gridunit_3,
                top = RJAppTheme.dimensions.gridunit_3,
                end = RJAppTheme.dimensions.gridunit_3,
                bottom = RJAppTheme.dimensions.gridunit_2_5,
            ),
        textAlign = TextAlign.End,
        style = RJAppTheme.typography.labelSmall,
    )
}

/**
 * Builds one navigation row per SocialLink in list order, showing link.title and sending link.link
 * inside SocialLinkClicked; duplicate entries produce duplicate rows.
 */
@Composable
private fun FollowUsSection(
    socialLinks: ImmutableList<SocialLink>,
    onIntent: (SettingsIntent) -> Unit,
) {
    SettingsSection(title = stringResource(R.string.pref_follow_us_title)) {
        socialLinks.forEach { link ->
            SettingsNavigationRow(
                title = link.title,
                onClick = { onIntent(SettingsIntent.SocialLinkClicked(link.link)) },
            )
        }
    }
}

/**
 * Wraps SettingsRow in a clickable modifier. enabled goes to clickable, so a disabled row ignores
 * taps, and also to SettingsRow, so the row can look disabled as well.
 */
@Composable
private fun ActionRow(
    title: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    subtitle: String? = null,
) {
    SettingsRow(
        title = title,
        modifier = Modifier.clickable(enabled = enabled, onClick = onClick),
        subtitle = subtitle,
        enabled = enabled,
    )
}

/**
 * Maps the current SettingsDialog to a confirmation dialog. Each confirm button sends the matching
 * ...Confirmed intent, while Cancel and dismiss requests call dialogState.dismiss. Confirming does
 * not call dismiss here, so the dialog closes after confirmation only when the state is updated
 * elsewhere.
 */
@Composable
private fun SettingsDialogs(
    dialogState: DialogState<SettingsDialog>,
    onIntent: (SettingsIntent) -> Unit,
) {
    // Only the dialog value decides which of the four dialogs appears; the actions each one
    // triggers are fixed by the branch.
    when (dialogState.dialog) {
        SettingsDialog.ConfirmLogout -> ConfirmDialog(
            title = stringResource(R.string.dialog_logout_title),
            body = stringResource(R.string.logout_dialog_message),
            confirmText = stringResource(R.string.yes),
            onConfirm = { onIntent(SettingsIntent.LogoutConfirmed) },
            onDismiss = dialogState::dismiss,
        )

        SettingsDialog.ConfirmClearSearchHistory -> ConfirmDialog(
            title = stringResource(R.string.dialog_clear_search_title),
            body = stringResource(R.string.clear_search_history_dialog_message),
            confirmText = stringResource(R.string.remove),
            onConfirm = { onIntent(SettingsIntent.ClearSearchHistoryConfirmed) },
            onDismiss = dialogState::dismiss,
        )

        SettingsDialog.ConfirmClearRecentlyPlayed -> ConfirmDialog(
            title = stringResource(R.string.dialog_remove_recently_title),
            body = stringResource(R.string.recently_played_dialog_message),
            confirmText = stringResource(R.string.remove),
            onConfirm = { onIntent(SettingsIntent.ClearRecentlyPlayedConfirmed) },
            onDismiss = dialogState::dismiss,
        )

        SettingsDialog.ConfirmDeleteDownloads -> ConfirmDialog(
            title = stringResource(R.string.dialog_remove_downloaded_title),
            body = stringResource(R.string.remove_downloaded_media_dialog_message),
            confirmText = stringResource(R.string.remove),
            onConfirm = { onIntent(SettingsIntent.DeleteDownloadsConfirmed) },
            onDismiss = dialogState::dismiss,
        )
    }
}

@Composable
private fun ConfirmDialog(
    title: String,
    body: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The same onDismiss handles onDismissRequest and the Cancel button, so a dismiss request and
    // Cancel behave alike; only the positive button sends an intent.
    RJAlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        body = body,
        positiveButton = DialogButtonConfig(
            text = confirmText,
            onClick = onConfirm,
        ),
        negativeButton = DialogButtonConfig(
            text = stringResource(R.string.cancel),
            onClick = onDismiss,
        ),
    )
}

/**
 * Shows a spinner beside a label chosen from the running action. The when that picks the label is
 * an expression with no else branch, so adding a new SettingsActionInProgressState breaks the
 * build until a label is mapped for it.
 */
@Composable
internal fun ActionInProgressDialog(
    action: SettingsActionInProgressState,
) {
    // The dialog cannot be dismissed while the action runs
    Dialog(
        onDismissRequest = {},
    ) {
        // Surface supplies the dialog's shape and colors, because Dialog draws no background of
        // its own around its content.
        Surface(
            shape = RJAppTheme.shapes.dialog,
            color = RJAppTheme.colorScheme.surface,
            contentColor = RJAppTheme.colorScheme.onSurface,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(RJAppTheme.dimensions.gridunit_3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The indicator, spacer and label sit in one vertically centered row, so the label
                // stays level with the spinner.
                RJCircularIndicator()
                Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_2))
                RJText(
                    text = stringResource(
                        when (action) {
                            SettingsActionInProgressState.SigningOut -> {
                                R.string.settings_signing_out
                            }

                            SettingsActionInProgressState.ClearingRecentlyPlayed -> {
                                R.string.settings_clearing_recently_played
                            }

                            SettingsActionInProgressState.SendingDebugLogs -> {
                                R.string.settings_sending_debug_logs
                            }
                        }
                    ),
                )
            }
        }
    }
}

/**
 * Previews a logged-in user without premium who has two social links, which shows the upgrade
 * label, the account-only rows, the Follow Us section and the logout row.
 */
@Preview(showBackground = true)
@Composable
@Suppress("ModifierMissing")
private fun SettingsScreenPreview() {
    RJPreviewAppTheme {
        SettingsScreen(
            uiState = SettingsUiState(
                isLoggedIn = true,
                profileName = "Sample User",
                hasPremium = false,
                socialLinks = persistentListOf(
                    SocialLink("Instagram", "https://links.example/instagram"),
                    SocialLink("X", "https://links.example/x"),
                ),
            ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Uses every SettingsUiState default, so it shows whichever rows those defaults enable.
 */
@Preview(showBackground = true)
@Composable
@Suppress("ModifierMissing")
private fun SettingsScreenLoggedOutPreview() {
    RJPreviewAppTheme {
        SettingsScreen(
            uiState = SettingsUiState(),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Sets developer settings so all six debug rows render, with send-logs enabled because
 * fileLoggingEnabled is true.
 */
@Preview(showBackground = true)
@Composable
@Suppress("ModifierMissing")
private fun DebugSectionPreview() {
    RJPreviewAppTheme {
        DebugSection(
            debug = DebugSettings(
                fileLoggingEnabled = true,
                developer = DeveloperSettings(
                    allowNewDownloads = true,
                    canAccessDownloads = false,
                ),
            ),
            onIntent = {},
        )
    }
}

/**
 * Previews the blocking progress dialog with the signing-out label.
 */
@Preview(showBackground = true)
@Composable
@Suppress("ModifierMissing")
private fun ActionInProgressDialogPreview() {
    RJPreviewAppTheme {
        ActionInProgressDialog(
            action = SettingsActionInProgressState.SigningOut,
        )
    }
}
