package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.viewmodel.ProfileListeningActivity
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJFilledTonalButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJPlayingIndicator
import com.bribevan.core.designsystem.text.RJAutoSizeText
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
private fun ListeningActivityRow(
    activity: ProfileListeningActivity,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = RJAppTheme.dimensions.gridunit_1_25),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJPlayingIndicator(modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3))
        // The prefix and bold title share one line and are ellipsized together, so a long title
        // cuts off the end rather than wrapping.
        RJText(
            text = buildAnnotatedString {
                // Video activity reads as "watching"; anything else reads as "listening to".
                append(stringResource(if (activity.video) R.string.profile_watching else R.string.profile_listening_to))
                withStyle(
                    SpanStyle(
                        color = RJAppTheme.colorScheme.textPrimary,
                        fontWeight = FontWeight.Bold,
                    ),
                ) {
                    // The bold span covers the title, or the title and artist through the
                    // dot_separated_pair format; a null artist leaves the title alone.
                    append(activity.artist?.let { stringResource(R.string.dot_separated_pair, activity.title, it) } ?: activity.title)
                }
            },
            style = RJAppTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ProfileActions(
    content: UserProfileContent,
    onFollowClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Your own profile always shows the edit button, and the following flag is ignored here.
        if (content.isMyProfile) {
            RJFilledTonalButton(
                onClick = onEditProfileClicked,
                modifier = Modifier.weight(1f),
            ) {
                RJIcon(
                    icon = RJIcons.SettingsLegacy,
                    modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2),
                    style = RJIconStyle(tint = RJAppTheme.colorScheme.primary),
                )
                Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
                RJAutoSizeText(
                    text = stringResource(R.string.edit),
                    style = RJAppTheme.typography.buttonLarge,
                )
            }
        } else {
            // Takes the same weight as the edit button, so both variants are the same width.
            ProfileFollowButton(
                following = content.following,
                onClick = onFollowClicked,
                modifier = Modifier.weight(1f),
            )
        }
        // Weighted equally with the button, so the button fills half the row (less the spacing)
        // and this empty half keeps it from stretching full width.
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun ProfileFollowButton(
    following: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(onClick = onClick, modifier = modifier) {
        // The icon and the label both switch on the same following flag, so they always match.
        RJIcon(
            icon = if (following) RJIcons.Following else RJIcons.Follow,
            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2),
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onPrimary),
        )
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
        RJAutoSizeText(
            text = stringResource(if (following) R.string.following else R.string.follow),
            style = RJAppTheme.typography.buttonMedium,
        )
    }
}
