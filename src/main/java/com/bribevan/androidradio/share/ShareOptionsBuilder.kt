/*
 * Builds the ordered list of share targets for the share sheet. buildShareOptions calls one helper
 * per target in a fixed order, and each helper appends to the same list, so call order is display
 * order. App targets are added only when their package is installed on the device. Instagram Story
 * and copy-link also depend on the item's capabilities, and the final "more" entry is always
 * added.
 */
package com.bribevan.androidradio.share

import android.content.Context
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.R as RJDesignSystemR
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.utils.android.context.isPackageInstalled

/**
 * Example: with canShareToInstagramStory false, canCopyLink true, and only the messaging app and
 * Telegram installed, the result is Messages, Telegram, Copy link, More. With nothing installed
 * and both flags false, the list still holds More, so it is never empty.
 */
internal fun buildShareOptions(
    capabilities: ItemShareCapabilities,
    context: Context,
): List<RJBottomSheetOption<BottomSheetShareAction>> = buildList {
    addMessagesOption(context)
    // Instagram Story needs both the capability flag and the installed app. The flag is checked
    // first, so the package lookup is skipped when the item cannot be shared to a story.
    if (capabilities.canShareToInstagramStory) addInstagramStoryOption(context)
    addWhatsAppOption(context)
    addTelegramOption(context)
    addFacebookOption(context)
    addXOption(context)
    // Copy link has no package check and depends only on the capability flag.
    if (capabilities.canCopyLink) addCopyOption(context)
    addMoreOption(context)
}

private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addMessagesOption(
    context: Context,
) {
    // The package name alone decides whether this option appears; when it is not installed,
    // nothing is appended.
    if (context.isPackageInstalled("com.google.android.apps.messaging")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.messages),
                action = BottomSheetShareAction.MESSAGES,
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = R.drawable.ic_messages,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
}

private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addInstagramStoryOption(
    context: Context,
) {
    if (context.isPackageInstalled("com.instagram.android")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.instagram_story),
                action = BottomSheetShareAction.INSTAGRAM_STORY,
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = R.drawable.ic_instagram,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
}

private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addWhatsAppOption(
    context: Context,
) {
    if (context.isPackageInstalled("com.whatsapp")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.whatsapp),
                action = BottomSheetShareAction.WHATSAPP,
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = R.drawable.ic_whatsapp,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
}

private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addTelegramOption(
    context: Context,
) {
    if (context.isPackageInstalled("org.telegram.messenger")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.telegram),
                action = BottomSheetShareAction.TELEGRAM,
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = R.drawable.ic_telegram,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
}

private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addFacebookOption(
    context: Context,
) {
    if (context.isPackageInstalled("com.facebook.katana")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.facebook),
                action = BottomSheetShareAction.FACEBOOK,
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = R.drawable.ic_facebook,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
}

private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addXOption(
    context: Context,
) {
    if (context.isPackageInstalled("com.twitter.android")) {
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.x),
                action = BottomSheetShareAction.X,
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = R.drawable.ic_x,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
            ),
        )
    }
}

/**
 * Unlike the app options, the copy and more icons omit the tint argument, so they take the icon's
 * default tint, while the app logos pass Tint.None.
 */
private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addCopyOption(context: Context) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_copy_link),
            action = BottomSheetShareAction.COPY_LINK,
            icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_baseline_link_24),
        ),
    )
}

/**
 * Added unconditionally and after every other helper, so it is always the final entry whatever
 * else is present.
 */
private fun MutableList<RJBottomSheetOption<BottomSheetShareAction>>.addMoreOption(
    context: Context,
) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_more),
            action = BottomSheetShareAction.MORE,
            icon = RJBottomSheetOptionIcon.Resource(iconRes = RJDesignSystemR.drawable.ic_more_vertical),
        ),
    )
}
