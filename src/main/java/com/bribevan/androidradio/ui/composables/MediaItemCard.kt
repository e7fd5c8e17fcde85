/*
 * Renders one tappable row of a media list: an optional track number, an optional thumbnail, a
 * title, a secondary line with downloaded and explicit badges and a subtitle, an optional
 * description, and a trailing action slot. The first overload turns a MediaItemUI into plain
 * values, chooses the thumbnail shape by item kind and supplies a menu button as the trailing
 * icon. The second overload does all the layout and drops each optional element, together with its
 * spacer, when its value is null or false.
 */
package com.bribevan.androidradio.ui.composables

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme
import com.bribevan.androidradio.ui.theme.Spacing

/**
 * Callers holding a MediaItemUI use this overload; onMenuOptionsClicked is wired only to the
 * trailing button, and onClick to the whole row.
 */
@Composable
fun MediaItemCard(
    item: MediaItemUI,
    backgroundColor: Color = MaterialTheme.colors.background,
    secondaryTextColor: Color = Color.White.copy(alpha = 0.6F),
    onMenuOptionsClicked: () -> Unit,
    onClick: () -> Unit
) {
    // The when has no else, so it compiles only if Mp3, Podcast and Video cover every MediaItemUI
    // case; all three get RoundedCornerShape(10), a 10 percent radius, which is 6dp on the 60dp
    // thumbnail.
    MediaItemCard(
        title = item.title,
        subtitle = item.subtitle,
        description = item.description,
        thumbnailUrl = item.imageUrl,
        downloaded = item.isDownloaded,
        explicit = item.isExplicitContent,
        thumbnailShape = when (item) {
            is MediaItemUI.Mp3, is MediaItemUI.Podcast, is MediaItemUI.Video -> RoundedCornerShape(10)
        },
        trackNumber = item.trackNumber,
        backgroundColor = backgroundColor,
        secondaryTextColor = secondaryTextColor,
        onClick = onClick,
        icon = {
            IconButton(onMenuOptionsClicked) {
                // Color.Unspecified applies no colour filter, so the icon does not take the white
                // content colour set inside the card.
                Icon(
                    Icons.Rounded.MoreVert,
                    contentDescription = "top track",
                    Modifier.size(24.dp), tint = Color.Unspecified
                )
            }
        }
    )
}

@Composable
fun MediaItemCard(
    title: String,
    subtitle: String?,
    description: String?,
    thumbnailUrl: String?,
    downloaded: Boolean,
    explicit: Boolean,
    thumbnailShape: Shape = RoundedCornerShape(10),
    trackNumber: Int?,
    backgroundColor: Color = MaterialTheme.colors.background,
    secondaryTextColor: Color = Color.White.copy(alpha = 0.6F),
    icon: @Composable () -> Unit = {  },
    onClick: () -> Unit
) {
    // Surface paints backgroundColor behind the row and sets a content colour derived from it,
    // which the provider below replaces.
    Surface(
        color = backgroundColor
    ) {
        // Forces white as the content colour for everything inside, whatever backgroundColor is;
        // the title reads it explicitly through LocalContentColor.current.
        CompositionLocalProvider(
            LocalContentColor provides Color.White
        ) {
            // clickable comes before padding, so the padded area is part of the touch target and
            // the ripple.
            Row(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable(onClick = onClick)
                    .padding(horizontal = Spacing.M, vertical = Spacing.S),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if(trackNumber != null) {
                    // The fixed 20dp width gives "1" and "12" the same space, so thumbnails and
                    // titles line up across rows.
                    AutoSizeText(
                        text = trackNumber.toString(),
                        modifier = Modifier.width(20.dp),
                        style = MaterialTheme.typography.subtitle1,
                        textAlign = TextAlign.Center
                    )
                    // The spacer is inside the branch, so rows without a track number leave no
                    // gap.
                    Spacer(Modifier.width(Spacing.M))
                }
                if (thumbnailUrl != null) {
                    // A 60dp square clipped to thumbnailShape; Crop scales the image to fill the
                    // square and cuts off whatever overflows.
                    LazyImage(
                        url = thumbnailUrl,
                        contentDescription = "thumbnail",
                        modifier = Modifier
                            .size(60.dp)
                            .clip(thumbnailShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(Spacing.L))
                }
                // weight(1f) gives the text column only the width left after the number, thumbnail
                // and trailing icon, so long text ellipsizes instead of pushing the icon out of
                // the row.
                Column(
                    Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.subtitle1,
                        color = LocalContentColor.current,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The badges come before the subtitle in a fixed order, downloaded then
                    // explicit, each followed by an XS gap.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (downloaded) {
                            // Unspecified tint keeps the drawable's own colours instead of the
                            // white content colour.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_downloaded),
                                contentDescription = "downloaded",
                                modifier = Modifier.size(14.dp),
                                tint = Color.Unspecified
                            )
                            Spacer(Modifier.width(Spacing.XS))
                        }
                        if (explicit) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_explicit_black_24),
                                contentDescription = "explicit",
                                modifier = Modifier.size(14.dp),
                                tint = Color.Unspecified
                            )
                            Spacer(Modifier.width(Spacing.XS))
                        }
                        // fillMaxWidth here takes only the width left in this inner row after any
                        // badges, and the single line ellipsizes within it.
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.subtitle1,
                                color = secondaryTextColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                    // The description sits under the subtitle line and is omitted entirely when
                    // null, so the row then shows two lines of text.
                    if (description != null) {
                        Text(
                            text = description,
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.subtitle1,
                            color = secondaryTextColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // Placed after the weighted column, so it sits at the right edge; the default
                // empty lambda draws nothing.
                icon()
            }
        }
    }
}

/**
 * Uses the layout overload directly with no thumbnail and the default empty icon, showing the
 * track number and explicit badge.
 */
@Preview
@Composable
private fun Preview() {
    BribeVanAppTheme {
        MediaItemCard(
            title = "The Spaces Between",
            subtitle = "Wilco",
            description = null,
            thumbnailUrl = null,
            downloaded = false,
            explicit = true,
            trackNumber = 1,
            onClick = {}
        )
    }
}
