/*
 * Draws the body of a menu bottom sheet: an optional header above a vertical list of option rows,
 * where tapping a row hands that option's action to the caller's callback. The header is one of
 * three kinds (profile, media or text), and each kind is laid out by its own composable. All three
 * share the Title, Subtitle and Message text helpers, so header typography is defined in one
 * place. Options builds one OptionRow per option, and OptionRow delegates its leading icon to
 * OptionIcon, which turns the option's tint choice into an icon style. The only state is the
 * remembered scroll position of the options list.
 */
package com.bribevan.core.ui.modal.sheet

import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.R as DesignSystemR
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

import kotlinx.collections.immutable.ImmutableList

/**
 * Side of the square thumbnail used by both the profile and the media header, so both kinds line
 * up at 60dp.
 */
private val THUMBNAIL_SIZE = 60.dp

/**
 * An em is relative to the text's font size, so for a 16sp body font this gives a 24sp line
 * height.
 */
private val MESSAGE_LINE_HEIGHT = 1.5.em

/**
 * Public entry point: a null header draws only the options, and the action type A flows unchanged
 * from each option to onOptionSelected.
 */
@Composable
fun <A : RJMenuBottomSheetAction> RJMenuBottomSheetContent(
    header: RJMenuBottomSheetHeader?,
    options: ImmutableList<RJBottomSheetOption<A>>,
    onOptionSelected: (action: A) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The header comes first so it sits above the options, and only the options column gets a
    // scroll modifier, so the header does not scroll with the list.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header
        if (header != null) {
            // Padding is set here rather than inside each header kind, so all three kinds get the
            // same insets.
            Header(
                header = header,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = RJAppTheme.dimensions.gridunit_2,
                        vertical = RJAppTheme.dimensions.gridunit_1_5,
                    ),
            )
        }
        Options(
            options = options,
            onOptionSelected = onOptionSelected,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Picks the layout for the header's concrete kind and passes the padded modifier through
 * unchanged.
 */
@Composable
private fun Header(
    header: RJMenuBottomSheetHeader,
    modifier: Modifier = Modifier,
) {
    when (header) {
        is RJMenuBottomSheetHeader.Profile -> ProfileHeader(
            profile = header,
            modifier = modifier,
        )

        is RJMenuBottomSheetHeader.Media -> MediaHeader(
            media = header,
            modifier = modifier,
        )

        is RJMenuBottomSheetHeader.TextHeader -> TextHeader(
            header = header,
            modifier = modifier,
        )
    }
}

/**
 * The thumbnail is always drawn, clipped with the theme's full shape; the name beside it is
 * optional.
 */
@Composable
private fun ProfileHeader(
    profile: RJMenuBottomSheetHeader.Profile,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Profile thumbnail
        LazyImage(
            url = profile.thumbnail,
            contentDescription = null,
            modifier = Modifier
                .size(THUMBNAIL_SIZE)
                .clip(RJAppTheme.shapes.full),
            contentScale = ContentScale.Crop,
        )
        // This gap is drawn even when the name is null, so it adds trailing space after a
        // thumbnail that stands alone.
        Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_2))
        // Profile name
        if (profile.name != null) {
            Title(
                text = profile.name,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Unlike the profile header, a null thumbnail removes both the image and its gap, so the titles
 * start at the left edge.
 */
@Composable
private fun MediaHeader(
    media: RJMenuBottomSheetHeader.Media,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Thumbnail
        if (media.thumbnail != null) {
            LazyImage(
                url = media.thumbnail,
                contentDescription = null,
                modifier = Modifier
                    .size(THUMBNAIL_SIZE)
                    .clip(RJAppTheme.shapes.thumbnail),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_2))
        }
        // Title(s) container
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title
            Title(
                text = media.title,
                modifier = Modifier.fillMaxWidth(),
            )
            // Subtitle (optional)
            if (media.subtitle != null) {
                // Without a subtitle, the column holds only the title, and Arrangement.Center
                // keeps it vertically centred against the thumbnail.
                Subtitle(
                    text = media.subtitle,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Title and message are both optional; when both are null the column is empty but still takes the
 * padding from its modifier.
 */
@Composable
private fun TextHeader(
    header: RJMenuBottomSheetHeader.TextHeader,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title (optional)
        if (header.title != null) {
            Title(
                text = header.title,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Message (optional)
        if (header.message != null) {
            Message(
                text = header.message,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Caps header titles at two lines and ends longer text with an ellipsis.
 */
@Composable
private fun Title(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = RJAppTheme.typography.titleEmphasizedMedium,
    )
}

/**
 * Subtitles are held to one line with an ellipsis, so a media header grows by at most one line for
 * them.
 */
@Composable
private fun Subtitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = RJAppTheme.typography.bodyMedium,
    )
}

/**
 * No maxLines or overflow is set, so a message wraps to its full length, using the taller line
 * height from MESSAGE_LINE_HEIGHT.
 */
@Composable
private fun Message(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        modifier = modifier,
        style = RJAppTheme.typography.bodyMedium.copy(
            lineHeight = MESSAGE_LINE_HEIGHT,
        ),
    )
}

/**
 * The scroll state is remembered across recompositions; scrolling only has an effect when the
 * parent limits this column's height.
 */
@Composable
private fun <A : RJMenuBottomSheetAction> Options(
    options: ImmutableList<RJBottomSheetOption<A>>,
    onOptionSelected: (action: A) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows appear in list order; each click lambda captures its own option, so a tap reports
        // that row's action.
        for (option in options) {
            OptionRow(
                title = option.title,
                icon = option.icon,
                contentDescription = option.contentDescription,
                titleColor = option.titleColor,
                onClick = { onOptionSelected(option.action) },
            )
        }
    }
}

/**
 * The whole row is the touch target: clickable comes before padding in the chain, so the padded
 * area responds to taps too.
 */
@Composable
private fun OptionRow(
    title: String,
    icon: RJBottomSheetOptionIcon?,
    contentDescription: String?,
    titleColor: Color?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = onClick)
            .semantics(mergeDescendants = true) {
                // Merging descendants makes the icon and the text one accessibility node, and a
                // null contentDescription falls back to the visible title.
                this.contentDescription = contentDescription ?: title
            }
            .padding(RJAppTheme.dimensions.gridunit_2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon (optional)
        if (icon != null) {
            // With no icon, the title starts at the row's left padding; the Placeholder kind
            // instead keeps icon-sized space.
            OptionIcon(icon = icon)
        }
        // A null titleColor keeps the colour that bodyLarge already carries in the theme.
        val textStyle = if (titleColor != null) {
            RJAppTheme.typography.bodyLarge.copy(
                color = titleColor,
            )
        } else {
            RJAppTheme.typography.bodyLarge
        }
        // Title
        RJText(
            text = title,
            style = textStyle,
        )
    }
}

/**
 * Every branch ends with the same gap after the icon, so titles in rows with an icon or a
 * placeholder share one left edge.
 */
@Composable
private fun OptionIcon(icon: RJBottomSheetOptionIcon) {
    when (icon) {
        // Reserves exactly an action icon's size plus the gap, so this row's title aligns with
        // rows that show an icon.
        RJBottomSheetOptionIcon.Placeholder -> {
            Spacer(Modifier.size(RJAppTheme.iconSize.action))
            Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_2))
        }

        is RJBottomSheetOptionIcon.Resource -> {
            // The icon's own description is null because the row's merged semantics already
            // describe it.
            RJIcon(
                icon = icon.iconRes,
                contentDescription = null,
                modifier = Modifier.size(RJAppTheme.iconSize.action),
                style = when (val tint = icon.tint) {
                    // Default follows the theme's onBackground colour, so it changes with the
                    // colour scheme.
                    RJBottomSheetOptionIcon.Tint.Default -> RJIconStyle(
                        tint = RJAppTheme.colorScheme.onBackground,
                    )

                    // None passes Color.Unspecified instead of a theme colour.
                    RJBottomSheetOptionIcon.Tint.None -> RJIconStyle(
                        tint = Color.Unspecified,
                    )

                    // Primary uses the theme's primary colour; Custom, below, uses the colour
                    // carried by the tint itself.
                    RJBottomSheetOptionIcon.Tint.Primary -> RJIconStyle(
                        tint = RJAppTheme.colorScheme.primary,
                    )

                    is RJBottomSheetOptionIcon.Tint.Custom -> RJIconStyle(
                        tint = tint.color,
                    )
                },
            )
            // The gap is inside this branch, so it appears only when an icon was drawn.
            Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_2))
        }
    }
}

/**
 * Preview of rows with Default, Primary and None tints and one without an icon; the Custom tint
 * and the Placeholder kind are not shown here.
 */
@Preview
@Composable
private fun OptionRowPreview() {
    RJPreviewAppTheme {
        Column(Modifier.padding(RJAppTheme.dimensions.gridunit_2)) {
            OptionRow(
                title = "Default",
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = DesignSystemR.drawable.ic_add,
                    tint = RJBottomSheetOptionIcon.Tint.Default,
                ),
                contentDescription = null,
                titleColor = null,
                onClick = {},
            )
            OptionRow(
                title = "Primary Tint",
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = DesignSystemR.drawable.ic_more_vertical,
                    tint = RJBottomSheetOptionIcon.Tint.Primary,
                ),
                contentDescription = null,
                titleColor = null,
                onClick = {},
            )
            OptionRow(
                title = "No Tint",
                icon = RJBottomSheetOptionIcon.Resource(
                    iconRes = DesignSystemR.drawable.ic_download,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                ),
                contentDescription = null,
                titleColor = null,
                onClick = {},
            )
            OptionRow(
                title = "No Icon",
                icon = null,
                contentDescription = null,
                titleColor = null,
                onClick = {},
            )
        }
    }
}
