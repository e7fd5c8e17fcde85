/*
 * Maps domain call-to-action data to UI-layer values. toAction turns a CtaActionInfo type string
 * into a MediaBrowseViewModel.Action. toUiModel copies a CtaOverlay field by field into an
 * OverlayCta, getting its action from toAction and its content type from a when over
 * CtaOverlayType.
 */
package com.bribevan.androidradio.cta.ui.utils

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.model.CtaOverlayContentType
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.androidradio.util.getMediaItemOrNull
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.CtaOverlayType

/**
 * Converts a CtaActionInfo to an existing Action
 */
internal fun CtaActionInfo.toAction(): MediaBrowseViewModel.Action? {
    // Types are matched as exact strings. Any string not listed here falls to the else branch and
    // is treated as a media item type. The result is null when a needed field (link, email) is
    // null or getMediaItemOrNull gives nothing.
    return when (type) {
        "mymusic" -> {
            MediaBrowseViewModel.Action.NavigateToMyMusic
        }
        "collab_playlist" -> {
            // For collab_playlist the incoming type is not passed on. The lookup always uses type
            // "playlist" with subtype "mp3".
            getMediaItemOrNull(
                id = id,
                type = "playlist",
                subtype = "mp3",
            )?.let(MediaBrowseViewModel.Action::HandleMediaItem)
        }
        "link" -> link?.let(MediaBrowseViewModel.Action::LaunchLink)
        "home" -> MediaBrowseViewModel.Action.NavigateToHome
        "subscription" -> MediaBrowseViewModel.Action.NavigateToPaywallScreen(PaywallSource.OverlayUpSell)
        "confirm_email" -> email?.let(MediaBrowseViewModel.Action::NavigateToConfirmEmail)
        "personal_details" -> MediaBrowseViewModel.Action.NavigateToPersonalDetails
        else -> {
            // The raw type string is passed through as the media item type. If no item is found,
            // the whole action is null.
            getMediaItemOrNull(id = id, type = type)?.let(MediaBrowseViewModel.Action::HandleMediaItem)
        }
    }
}

internal fun CtaOverlay.toUiModel() = OverlayCta(
    backgroundColorHex = backgroundColorHex,
    title = title,
    description = description,
    photoUrl = photoUrl,
    photoWidthInDp = photoWidthInDp,
    isPhotoRound = isPhotoRound,
    cancelText = cancelText,
    cancelBackgroundColorHex = cancelBackgroundColorHex,
    cancelTextColorHex = cancelTextColorHex,
    acceptText = acceptText,
    acceptBackgroundColorHex = acceptBackgroundColorHex,
    acceptTextColorHex = acceptTextColorHex,
    action = actionInfo.toAction(),
    isFarsi = isFarsi,
    type = when (val overlayType = type) {
        // There is no else branch, so each new CtaOverlayType subtype has to be mapped here before
        // this compiles.
        CtaOverlayType.FullScreenImage -> CtaOverlayContentType.FullScreenImage
        // Unknown overlays fall back to the plain Image content type.
        CtaOverlayType.Unknown -> CtaOverlayContentType.Image
        is CtaOverlayType.Video -> CtaOverlayContentType.Video(mp4Link = overlayType.mp4Link)
    },
    campaignId = campaignId
)
