/*
 * Lists each launcher icon the user can pick. Each constant pairs an alias name string, a drawable
 * resource and a sort position. RealAppIconLocalDataSource turns these constants into AppIcon
 * values, and the AppIconGridItem previews draw DEFAULT_LAUNCHER.
 */
package com.bribevan.androidradio.launchericon.data.source.local

import androidx.annotation.DrawableRes
import com.bribevan.androidradio.R

/**
 * The display order in getAvailableIcons comes from order, not from declaration position. Here the
 * values run 1 to 10 in declaration order, so moving a constant alone reorders nothing. sortedBy
 * is stable, so two constants with equal order would keep their declaration order.
 */
enum class LauncherAlias(
    val aliasName: String,
    @DrawableRes val iconRes: Int,
    val order: Int,
) {
    DEFAULT_LAUNCHER(
        aliasName = "DefaultLauncher",
        iconRes = R.drawable.ic_launcher_red_head,
        order = 1,
    ),
    ORANGE_HEAD_LAUNCHER(
        aliasName = "OrangeHeadLauncher",
        iconRes = R.drawable.ic_launcher_orange_head,
        order = 2,
    ),
    PINK_HEAD_LAUNCHER(
        aliasName = "PinkHeadLauncher",
        iconRes = R.drawable.ic_launcher_pink_head,
        order = 3,
    ),
    PURPLE_HEAD_LAUNCHER(
        aliasName = "PurpleHeadLauncher",
        iconRes = R.drawable.ic_launcher_purple_head,
        order = 4,
    ),
    RED_PINK_HEAD_LAUNCHER(
        aliasName = "RedPinkHeadLauncher",
        iconRes = R.drawable.ic_launcher_red_pink_head,
        order = 5,
    ),
    CYAN_HEAD_LAUNCHER(
        aliasName = "CyanHeadLauncher",
        iconRes = R.drawable.ic_launcher_cyan_head,
        order = 6,
    ),
    WHITE_HEAD_LAUNCHER(
        aliasName = "WhiteHeadLauncher",
        iconRes = R.drawable.ic_launcher_white_head,
        order = 7,
    ),
    DARK_HEAD_LAUNCHER(
        aliasName = "DarkHeadLauncher",
        iconRes = R.drawable.ic_launcher_dark_head,
        order = 8,
    ),
    RED_TEXT_LAUNCHER(
        aliasName = "RedTextLauncher",
        iconRes = R.drawable.ic_launcher_red_text,
        order = 9,
    ),
    WHITE_TEXT_LAUNCHER(
        aliasName = "WhiteTextLauncher",
        iconRes = R.drawable.ic_launcher_white_text,
        order = 10,
    ),
}
