/*
 * Renders a horizontally scrolling row of circular story thumbnails and reports taps by list
 * position. StoriesRow places the stories in a LazyRow keyed by story id. StoryCircle draws each
 * one as a 64 dp circular crop, with a checkmark badge when the story is verified. A preview
 * builds sample stories to show the layout with and without badges.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.stories.Story
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

@Composable
fun StoriesRow(
    modifier: Modifier,
    stories: List<Story.Dubsmash>,
    onClick: (Int) -> Unit,
    contentPaddingValues: PaddingValues = PaddingValues(horizontal = Spacing.XL),
) {
    // Items are spaced Spacing.M apart and centered vertically. The content padding insets the
    // first and last items while the row itself still spans the full modifier width.
    LazyRow(
        modifier = modifier,
        contentPadding = contentPaddingValues,
        horizontalArrangement = Arrangement.spacedBy(Spacing.M),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keys come from story.id, so ids must be unique within the list, because LazyRow rejects
        // duplicate keys. The callback receives the position, not the id, so the caller must
        // resolve it against the same list it passed in.
        itemsIndexed(stories, key = { _, story -> story.id }) { index, story ->
            StoryCircle(story = story, onClick = { onClick(index) })
        }
    }
}

@Composable
private fun StoryCircle(
    story: Story.Dubsmash,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // The clip comes before clickable, so the touch ripple stays inside the circle. The
        // placeholder also serves as the error image, so a failed load looks the same as one still
        // in progress.
        LazyImage(
            url = story.thumbnailUri,
            contentDescription = null,
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick),
            contentScale = ContentScale.Crop,
            placeholderResId = R.drawable.story_circle_placeholder,
            errorResId = R.drawable.story_circle_placeholder,
        )
        // The Box wraps the image, so aligning the badge to BottomEnd places it over the
        // lower-right corner of the thumbnail's square bounds.
        if (story.verified) {
            RJIcon(
                icon = R.drawable.ic_verified_checkmark_blue_24dp,
                contentDescription = "",
                modifier = Modifier
                    .size(IconSize.Contextual)
                    .align(Alignment.BottomEnd),
                style = RJIconStyle(Color.Unspecified)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun StoriesRowPreview() {
    RJPreviewAppTheme {
        StoriesRow(
            modifier = Modifier,
            stories = buildList {
                // The range 0..10 is inclusive, giving eleven stories with ids 0 to 10. Even ids
                // are verified, so badges alternate starting with the first item.
                for (i in 0..10) {
                    add(
                        element = Story.Dubsmash(
                            id = i,
                            thumbnailUri = Uri.EMPTY,
                            title = "title-$i",
                            mediaUri = Uri.EMPTY,
                            likesPretty = "",
                            liked = false,
                            hashId = null,
                            shareLink = null,
                            about = null,
                            displayName = null,
                            verified = i % 2 == 0,
                            userName = null,
                            userThumbnailUri = null,
                            artist = "",
                            song = "",
                        ),
                    )
                }
            },
            onClick = { },
        )
    }
}
