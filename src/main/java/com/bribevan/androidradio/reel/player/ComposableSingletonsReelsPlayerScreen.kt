/*
 * Holds a fixed set of composable lambdas as properties of one object, so each lambda is created
 * once when the object initializes and the same instance is reused on every composition. There are
 * two kinds. Icon lambdas draw a white-tinted icon, either through RJIcon sized to the theme's
 * action icon size or through ActionIcon with a white content color. Page lambdas call ReelPage
 * with a reel from previewReel, no-op callbacks, 0.dp and a fixed PREVIEW_PAGE_WIDTH by
 * PREVIEW_PAGE_HEIGHT size. No mutable state is shared, but theme sizes and strings are read only
 * when a lambda runs, so each one must be invoked inside a composition.
 */
package com.bribevan.androidradio.reel.player

import android.net.Uri
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

// Singleton composable lambdas used by the reels player screen and its previews
object `ComposableSingletons$ReelsPlayerScreenKt` {
    /**
     * The content description comes from stringResource at composition time, so it follows the
     * current locale. The white tint is fixed and ignores the theme's colors.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val playIcon: @Composable () -> Unit =
        @Composable {
            RJIcon(
                resId = R.drawable.ic_play_circle,
                contentDescription = stringResource(R.string.play),
                modifier = Modifier.size(RJAppTheme.iconSize.action),
                style = RJIconStyle(tint = Color.White),
            )
        }

    /**
     * No separate contentDescription is passed here; whatever ActionIcon shows for accessibility
     * depends on the RJIcons drawable it receives.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val backActionIcon: @Composable () -> Unit =
        @Composable {
            ActionIcon(
                drawable = RJIcons.arrowBackIos,
                contentColor = Color.White,
            )
        }

    /**
     * Uses the same size and tint as playIcon, but no content description argument is given.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val addIcon: @Composable () -> Unit =
        @Composable {
            RJIcon(
                drawable = RJIcons.addCircle,
                modifier = Modifier.size(RJAppTheme.iconSize.action),
                style = RJIconStyle(tint = Color.White),
            )
        }

    /**
     * Baseline page that the other page variants are described against: previewReel gets two
     * nulls, the second ReelPage argument is null, the lambda returns 0f, both booleans are false,
     * and the three callbacks do nothing.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val untitledReelPage: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(null, null),
                null,
                { 0f },
                false,
                false,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }

    /**
     * Differs from the baseline in the reel only: a ReelAboutState of Uri.EMPTY, false and
     * ReelAboutAction.Add, with song explicitly set to null.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val addAboutReelPageWithoutSong: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(
                    ReelAboutState(
                        Uri.EMPTY,
                        false,
                        ReelAboutAction.Add,
                    ),
                    song = null,
                ),
                null,
                { 0f },
                false,
                false,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }

    /**
     * Same as the baseline except that previewReel receives a third null argument.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val textlessReelPage: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(null, null, null),
                null,
                { 0f },
                false,
                false,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }

    /**
     * Builds the DrawableRes inline, so the content description resource id travels with the
     * drawable rather than being passed to ActionIcon separately.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val shareActionIcon: @Composable () -> Unit =
        @Composable {
            ActionIcon(
                drawable =
                    RJDrawable.DrawableRes(
                        resId = R.drawable.ic_share,
                        contentDescriptionResId = R.string.action_share,
                    ),
                contentColor = Color.White,
            )
        }

    /**
     * Uses ReelAboutState with true and ReelAboutAction.Follow(false) and sets only reelLink to
     * null. Any other previewReel parameters keep their defaults.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val followAboutReelPage: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(
                    ReelAboutState(
                        Uri.EMPTY,
                        true,
                        ReelAboutAction.Follow(false),
                    ),
                    reelLink = null,
                ),
                null,
                { 0f },
                false,
                false,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }

    /**
     * Same about state as addAboutReelPageWithoutSong but leaves song at previewReel's default, so
     * the two pages differ only in that one argument.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val addAboutReelPage: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(
                    ReelAboutState(
                        Uri.EMPTY,
                        false,
                        ReelAboutAction.Add,
                    ),
                ),
                null,
                { 0f },
                false,
                false,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }

    /**
     * Passes a single null to previewReel, and the fourth ReelPage argument is true; everything
     * else matches the baseline.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val pauseGlyphReelPage: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(null),
                null,
                { 0f },
                true,
                false,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }

    /**
     * Two changes from the single-null reel setup: the third argument is a lambda returning 0.5f
     * instead of 0f, and the fifth argument is true while the fourth stays false.
     */
    @Suppress("unused", "ktlint:standard:function-naming")
    internal val dimmedReelPageWithHiddenTrackBar: @Composable () -> Unit =
        @Composable {
            ReelPage(
                previewReel(null),
                null,
                { 0.5f },
                false,
                true,
                0.dp,
                {},
                {},
                {},
                Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
            )
        }
}
