/*
 * Draws a fixed-size share image for a top-listener badge in one of three designs, chosen by
 * ShareBadgeDesign. ShareBadgeArtwork pins the font scale and the canvas size, then passes the
 * same ShareBadgeArgs to one design function. Each design stacks the photo, badge, logo and text
 * at absolute offsets inside a single Box, so later children paint over earlier ones. All text
 * goes through ArtworkText, with ArtistName adding two-line auto-shrinking, and images go through
 * ArtworkPhoto, ArtworkBadge and ArtworkLogo, which differ only in scaling and tint.
 */
package com.bribevan.androidradio.profile.badges.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * The fixed size of the share artwork. Every design places its elements at absolute offsets on this
 * 360 × 640 canvas.
 */
val ShareBadgeArtworkSize = DpSize(360.dp, 640.dp)

// The artist name shrinks between these sizes to fit its box.
private val ArtistNameMaxSize = 52.sp
private val ArtistNameMinSize = 30.sp
/**
 * Em is relative to the current font size, so the line spacing follows the name as auto-size steps
 * it down from 52sp toward 30sp.
 */
private val ArtistNameLineHeight = 1.08.em

private val ArtworkBackground = Color(0xFF0A0A0A)
private val ArtworkMonthColor = Color(0xBFFFFFFF)

/**
 * The glow's alpha at its center; the gradient fades from this value to fully transparent at its
 * rim.
 */
private const val GLOW_ALPHA = 0.45f
/**
 * Luminance ranges from 0 to 1; artist colors brighter than this get black text in the color
 * design, and the rest get white.
 */
private const val DARK_TEXT_LUMINANCE = 0.5f

@Composable
fun ShareBadgeArtwork(design: ShareBadgeDesign, badge: ShareBadgeArgs, modifier: Modifier = Modifier) {
    // The font scale is pinned to 1 so the user's font size setting can't change the fixed layout.
    CompositionLocalProvider(LocalDensity provides Density(density = LocalDensity.current.density, fontScale = 1f)) {
        // The caller's modifier comes before size, so any padding or background it adds wraps the
        // fixed 360 × 640 canvas rather than shrinking it.
        Box(modifier = modifier.size(ShareBadgeArtworkSize)) {
            when (design) {
                ShareBadgeDesign.GLOW -> GlowArtwork(badge)
                ShareBadgeDesign.PHOTO -> PhotoArtwork(badge)
                ShareBadgeDesign.COLOR -> ColorArtwork(badge)
            }
        }
    }
}

/** Dark canvas with an artist-color glow behind a circular photo, the badge mounted beside it. */
@Composable
private fun GlowArtwork(args: ShareBadgeArgs) {
    val color = Color(args.color)
    Box(modifier = Modifier.fillMaxSize().background(ArtworkBackground)) {
        // Box centers the default radial gradient and uses half the smaller side as its radius. At
        // 22 + 316 / 2 = 180 and 45 + 158 = 203, the glow is concentric with the photo (82 + 98 =
        // 180, 105 + 98 = 203).
        Box(
            modifier =
                Modifier
                    .offset(22.dp, 45.dp)
                    .size(316.dp)
                    .background(
                        Brush.radialGradient(
                            listOf(color.copy(alpha = GLOW_ALPHA), color.copy(alpha = 0f)),
                        ),
                    ),
        )

        ArtworkPhoto(
            url = args.photoUrl,
            modifier = Modifier.offset(82.dp, 105.dp).size(196.dp).clip(CircleShape),
        )
        // Drawn after the photo, so the badge (x 58 to 142, y 92 to 192) sits on top of the
        // photo's upper-left edge.
        ArtworkBadge(url = args.badgeUrl, modifier = Modifier.offset(58.dp, 92.dp).size(84.dp, 100.dp))

        // The text boxes span 32 to 328 on the 360-wide canvas, leaving equal margins so centered
        // text lands on the canvas center.
        ArtworkText(handle(args), 15.sp, FontWeight.Medium, TextAlign.Center, Modifier.offset(32.dp, 51.dp).size(296.dp, 24.dp))
        ArtworkText(
            stringResource(R.string.badge_share_top_listener),
            15.sp,
            FontWeight.SemiBold,
            TextAlign.Center,
            Modifier.offset(32.dp, 326.dp).size(296.dp, 24.dp),
            letterSpacing = 2.sp,
        )
        ArtworkText(
            stringResource(R.string.badge_share_one_percent),
            112.sp,
            FontWeight.Black,
            TextAlign.Center,
            Modifier.offset(32.dp, 352.dp).size(296.dp, 108.dp),
            color = color,
        )
        ArtistName(
            name = args.artistName,
            align = TextAlign.Center,
            modifier = Modifier.offset(28.dp, 458.dp).size(304.dp, 72.dp),
        )
        // A null month becomes empty text, but its box keeps its slot, so the logo below does not
        // move up.
        ArtworkText(
            args.month.orEmpty(),
            17.sp,
            FontWeight.Normal,
            TextAlign.Center,
            Modifier.offset(32.dp, 532.dp).size(296.dp, 24.dp),
            color = ArtworkMonthColor,
        )
        ArtworkLogo(Modifier.offset(128.dp, 585.dp).size(104.dp, 24.dp))
    }
}

/** A photo across the top fading into the dark canvas, with a short accent bar in the artist color. */
@Composable
private fun PhotoArtwork(args: ShareBadgeArgs) {
    val color = Color(args.color)
    Box(modifier = Modifier.fillMaxSize().background(ArtworkBackground)) {
        // The photo occupies y 0 to 465; the later layers at y 335 and 448 overlap its lower part.
        ArtworkPhoto(url = args.photoUrl, modifier = Modifier.size(360.dp, 465.dp))
        // Covers the bottom 130dp of the photo (335 to 465), going from transparent to the canvas
        // color so the photo's lower edge blends into the background.
        Box(
            modifier =
                Modifier
                    .offset(y = 335.dp)
                    .size(360.dp, 130.dp)
                    .background(Brush.verticalGradient(listOf(ArtworkBackground.copy(alpha = 0f), ArtworkBackground))),
        )
        // Drawn after the fade, so the accent bar stays at full color over the darkened photo.
        Box(modifier = Modifier.offset(30.dp, 448.dp).size(46.dp, 6.dp).background(color))
        ArtworkBadge(url = args.badgeUrl, modifier = Modifier.offset(290.dp, 31.dp).size(48.dp, 65.dp))

        // The handle box ends at x 270 (30 + 240), short of the badge at x 290, so a long handle
        // is ellipsized before it reaches the badge.
        ArtworkText(handle(args), 15.sp, FontWeight.Medium, TextAlign.Start, Modifier.offset(30.dp, 38.dp).size(240.dp, 24.dp))
        ArtworkText(
            stringResource(R.string.badge_share_top_percent_listener),
            14.sp,
            FontWeight.SemiBold,
            TextAlign.Start,
            Modifier.offset(30.dp, 464.dp).size(300.dp, 24.dp),
            letterSpacing = 2.sp,
        )
        ArtistName(
            name = args.artistName,
            align = TextAlign.Start,
            modifier = Modifier.offset(28.dp, 491.dp).size(304.dp, 70.dp),
        )
        ArtworkText(args.month.orEmpty(), 17.sp, FontWeight.Normal, TextAlign.Start, Modifier.offset(30.dp, 564.dp).size(300.dp, 24.dp), color = ArtworkMonthColor)
        ArtworkLogo(Modifier.offset(30.dp, 594.dp).size(104.dp, 22.dp))
    }
}

/** Solid artist-color field; text flips between dark and light to stay legible on it. */
@Composable
private fun ColorArtwork(args: ShareBadgeArgs) {
    val color = Color(args.color)
    // For example, an artist color with luminance 0.7 gives black text and a black logo, while one
    // at 0.3 gives white. The same foreground is used for every text and for the logo tint.
    val foreground = if (color.luminance() > DARK_TEXT_LUMINANCE) Color.Black else Color.White

    Box(modifier = Modifier.fillMaxSize().background(color)) {
        // The handle box (32 to 192) stops before the logo at x 236, which shares the same row.
        ArtworkText(handle(args), 15.sp, FontWeight.SemiBold, TextAlign.Start, Modifier.offset(32.dp, 43.dp).size(160.dp, 24.dp), color = foreground)
        ArtworkLogo(Modifier.offset(236.dp, 43.dp).size(92.dp, 23.dp), tint = foreground)
        ArtworkText(
            stringResource(R.string.badge_share_top_percent_listener_of),
            49.sp,
            FontWeight.Black,
            TextAlign.Start,
            Modifier.offset(30.dp, 80.dp).size(300.dp, 124.dp),
            color = foreground,
            maxLines = 2,
        )

        ArtworkPhoto(url = args.photoUrl, modifier = Modifier.offset(32.dp, 210.dp).size(296.dp).clip(RoundedCornerShape(12.dp)))
        // The photo spans y 210 to 506 and x 32 to 328. The badge (x 263 to 337, y 199 to 302) is
        // drawn later, so it overlaps the photo's top-right corner and sticks out past it.
        ArtworkBadge(url = args.badgeUrl, modifier = Modifier.offset(263.dp, 199.dp).size(74.dp, 103.dp))

        // Placed at y 515, just below the photo's bottom edge at 506.
        ArtistName(args.artistName, TextAlign.Start, Modifier.offset(28.dp, 515.dp).size(304.dp, 70.dp), foreground)
        ArtworkText(args.month.orEmpty(), 17.sp, FontWeight.Medium, TextAlign.Start, Modifier.offset(32.dp, 588.dp).size(296.dp, 24.dp), color = foreground)
    }
}

/**
 * Composable only because stringResource needs a composition. A null username yields an empty
 * string instead of a handle formatted with the user_handle resource.
 */
@Composable
private fun handle(args: ShareBadgeArgs): String = args.username?.let { stringResource(R.string.user_handle, it) }.orEmpty()

/** Photos fill their bounds and are cropped to them. */
@Composable
private fun ArtworkPhoto(url: String, modifier: Modifier = Modifier) {
    LazyImage(url, null, modifier = modifier, contentScale = ContentScale.Crop)
}

/**
 * Fit keeps the whole badge visible within its box and preserves its aspect ratio, unlike the
 * photos, which are cropped.
 */
@Composable
private fun ArtworkBadge(url: String, modifier: Modifier = Modifier) {
    LazyImage(url, null, modifier = modifier, contentScale = ContentScale.Fit)
}

/**
 * The tint filter paints the whole drawable in one color: white on the dark designs, and the
 * computed foreground on the color design.
 */
@Composable
private fun ArtworkLogo(modifier: Modifier = Modifier, tint: Color = Color.White) {
    Image(
        painter = painterResource(R.drawable.ic_full_radio_javan_logo),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(tint),
    )
}

/**
 * Text starts at ArtistNameMaxSize and asks to step down toward ArtistNameMinSize until the name
 * fits within two lines of its box. Anything still too long at the minimum size falls back to
 * ArtworkText's ellipsis.
 */
@Composable
private fun ArtistName(name: String, align: TextAlign, modifier: Modifier = Modifier, color: Color = Color.White) =
    ArtworkText(
        text = name,
        size = ArtistNameMaxSize,
        weight = FontWeight.Black,
        align = align,
        modifier = modifier,
        color = color,
        maxLines = 2,
        lineHeight = ArtistNameLineHeight,
        autoSize = TextAutoSize.StepBased(minFontSize = ArtistNameMinSize, maxFontSize = ArtistNameMaxSize),
    )

/**
 * Single-line by default and ellipsized on overflow. Only the font family is taken from the
 * theme's headlineMedium style; size, weight, spacing and color all come from the caller.
 */
@Composable
private fun ArtworkText(
    text: String,
    size: TextUnit,
    weight: FontWeight,
    align: TextAlign,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    maxLines: Int = 1,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    autoSize: TextAutoSize? = null,
) {
    RJText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = size,
        fontWeight = weight,
        fontFamily = RJAppTheme.typography.headlineMedium.fontFamily,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight,
        textAlign = align,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        autoSize = autoSize,
    )
}

/**
 * Each preview renders the public entry point with previewBadge, so the density override and
 * canvas sizing are exercised too.
 */
@PreviewScreenSizes
@Composable
private fun ShareBadgeArtworkGlowPreview() = RJPreviewAppTheme { ShareBadgeArtwork(ShareBadgeDesign.GLOW, previewBadge()) }

@PreviewScreenSizes
@Composable
private fun ShareBadgeArtworkPhotoPreview() = RJPreviewAppTheme { ShareBadgeArtwork(ShareBadgeDesign.PHOTO, previewBadge()) }

@PreviewScreenSizes
@Composable
private fun ShareBadgeArtworkColorPreview() = RJPreviewAppTheme { ShareBadgeArtwork(ShareBadgeDesign.COLOR, previewBadge()) }

/**
 * Uses the glow design to check how the artist name wraps onto a second line and shrinks.
 */
@PreviewScreenSizes
@Composable
// A name long enough to wrap onto a second line.
private fun ShareBadgeArtworkLongNamePreview() =
    RJPreviewAppTheme { ShareBadgeArtwork(ShareBadgeDesign.GLOW, previewBadge(artistName = "Artist With A Very Long Stage Name")) }

/**
 * Default sample arguments for the previews. Only artistName can be overridden; username and month
 * are set so that the handle and month lines render.
 */
internal fun previewBadge(artistName: String = "Shadmehr Aghili") =
    ShareBadgeArgs(
        artistName = artistName,
        photoUrl = "{url}",
        badgeUrl = "{url}",
        month = "October 2026",
        color = 0xFFD4AA28.toInt(),
        username = "sample_user",
    )
