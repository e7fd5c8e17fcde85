/*
 * Shows the location-permission onboarding step and reports its outcome through the three
 * callbacks it is given. One Accompanist state tracks both coarse and fine location. Two effects
 * watch that state: one reports a grant and one reports a refusal seen on a first visit. The
 * screen has two modes. In the usual mode the positive button opens the system permission dialog.
 * When the system will not show a rationale and the permission was requested before, the screen
 * points the user to device settings and its OK button just skips.
 */
package com.bribevan.androidradio.onboarding

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LocationPermissionScreen(
    modifier: Modifier,
    haveRequestedBefore: Boolean,
    onPermissionGranted: () -> Unit,
    onPermissionsDenied: () -> Unit,
    onSkip: () -> Unit,
) {
    // Both permissions are requested together in one system dialog, and the result flows back
    // through this state, which recomposes the screen and re-keys the effects below.
    val permissionState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    )

    // Any single grant counts, so coarse alone is enough; this matches the view model's check,
    // which accepts either permission.
    val hasGranted = permissionState.permissions.any { it.status.isGranted }
    // For example, haveRequestedBefore = true and shouldShowRationale = false gives true. The
    // subtitle, the button text and the button action then all switch to the device-settings
    // variant.
    val shouldOpenSettings =
        !permissionState.shouldShowRationale &&
                haveRequestedBefore

    // This effect runs when the granted status changes, so the grant callback fires once as soon
    // as the status becomes granted.
    LaunchedEffect(hasGranted) {
        if (hasGranted) {
            onPermissionGranted()
        }
    }

    // A rationale on a first visit means the user already refused once; reported once per change.
    LaunchedEffect(permissionState.shouldShowRationale, haveRequestedBefore) {
        if (permissionState.shouldShowRationale && !haveRequestedBefore) {
            onPermissionsDenied()
        }
    }

    BackHandler {
        // Swallow back presses so this step can't be left with the back button.
    }

    OnboardingScreen(
        modifier = modifier,
        title = stringResource(R.string.location_permission_title),
        subtitle = if (shouldOpenSettings) {
            stringResource(R.string.grant_permission_device_settings)
        } else {
            stringResource(R.string.location_permission_subtitle)
        },
        null,
        positiveButton = OnboardingButtonState(
            text = if (shouldOpenSettings) {
                stringResource(R.string.ok)
            } else {
                if (haveRequestedBefore) {
                    stringResource(R.string.turn_on_location)
                } else {
                    stringResource(R.string.turn_on_location)
                }
            },
            onClick = {
                if (shouldOpenSettings) {
                    onSkip()
                } else {
                    permissionState.launchMultiplePermissionRequest()
                }
            }
        ),
        negativeButton = if (!shouldOpenSettings) OnboardingButtonState(
            text = stringResource(R.string.not_now),
            onClick = onSkip,
        ) else null
    ) {}
}

/**
 * Renders the first-visit state with no-op callbacks.
 */
@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        LocationPermissionScreen(
            modifier = Modifier,
            haveRequestedBefore = false,
            onPermissionGranted = {},
            onPermissionsDenied = {},
            onSkip = {},
        )
    }
}
