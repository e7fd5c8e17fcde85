/*
 * Shows the onboarding page that asks for the notification permission and turns the runtime
 * permission state into callbacks for the caller. Two effects watch the permission status: a grant
 * calls onPermissionGranted, and a first-time refusal calls onPermissionsDenied. When a request
 * was made before and no rationale is due, the page switches to a settings message with a single
 * button that skips. Back presses are swallowed, so the user must answer or skip.
 */
package com.bribevan.androidradio.onboarding

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun PushNotificationsPermissionScreen(
    modifier: Modifier,
    haveRequestedBefore: Boolean,
    onPermissionGranted: () -> Unit,
    onPermissionsDenied: () -> Unit,
    onSkip: () -> Unit
) {
    // The state is remembered across recompositions. Its status updates after the system dialog
    // returns, which recomposes this screen and reruns the keyed effects below.
    val permissionState = rememberPermissionState(
        Manifest.permission.POST_NOTIFICATIONS
    )

    // This effect runs when the granted status changes, so the grant callback fires once as soon
    // as the status becomes granted.
    LaunchedEffect(permissionState.status.isGranted) {
        if (permissionState.status.isGranted) {
            onPermissionGranted()
        }
    }
    // Example: haveRequestedBefore=true and shouldShowRationale=false give true, so the subtitle,
    // button text and click handler all switch to the settings variant and the negative button is
    // dropped.
    val canOpenSettings = !permissionState.status.shouldShowRationale && haveRequestedBefore

    // The effect is keyed on both values, so it reruns when either one changes. With
    // haveRequestedBefore=false, a rationale that turns true after a refusal reports the denial
    // once, and the caller can then record it.
    LaunchedEffect(permissionState.status.shouldShowRationale, haveRequestedBefore) {
        if (permissionState.status.shouldShowRationale && !haveRequestedBefore) {
            onPermissionsDenied()
        }
    }

    BackHandler {
        // do nothing, don't do back navigation
    }

    OnboardingScreen(
        modifier = modifier,
        title = stringResource(R.string.push_notifications_title),
        subtitle = stringResource(
            if (canOpenSettings) {
                R.string.grant_permission_device_settings
            } else {
                R.string.push_notifications_subtitle
            }
        ),
        optionalHelperText = stringResource(R.string.push_notifications_helper),
        positiveButton = OnboardingButtonState(
            text = stringResource(
                if (canOpenSettings) {
                    R.string.ok
                } else if (haveRequestedBefore) {
                    R.string.turn_on_notifications
                } else {
                    R.string.turn_on_notifications
                }
            ),
            onClick = {
                if (canOpenSettings) {
                    onSkip()
                } else if (haveRequestedBefore) {
                    permissionState.launchPermissionRequest()
                } else {
                    permissionState.launchPermissionRequest()
                }
            }
        ),
        // no secondary button when the user is sent to the device settings
        negativeButton = OnboardingButtonState(
            text = stringResource(R.string.not_now),
            onClick = onSkip
        ).takeUnless { canOpenSettings },
        image = {
            Icon(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(R.drawable.ic_round_notifications_active_24),
                tint = androidx.compose.ui.graphics.Color.White,
                contentDescription = null
            )
        }
    )
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        PushNotificationsPermissionScreen(
            modifier = Modifier,
            haveRequestedBefore = false,
            onPermissionGranted = {},
            onPermissionsDenied = {},
            onSkip = {}
        )
    }
}
