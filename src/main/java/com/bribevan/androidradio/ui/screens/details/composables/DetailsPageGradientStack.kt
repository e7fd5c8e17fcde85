/*
 * Draws a details-page header: a column painted with a vertical gradient, holding a 270dp artwork
 * box, then a title, then the caller's subtitle and extra-info slots. The artwork comes from the
 * URL when there is one, and otherwise from a drawable resource. When editing with cover changes
 * allowed, the box becomes tappable and shows an edit badge. The caller owns all state: this code
 * only reads the flags and reports changes through onTitleChanged and onChangeCoverClicked.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.screens.nowplaying.composables.AlbumArtwork
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.RJTextField
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage
import kotlinx.collections.immutable.ImmutableList

/**
 * Fill color of the circular badge placed behind the edit-photo icon.
 */
private val LightGray = Color(0xFF7C7E7F)

/**
 * isTitleInputVisible defaults to isEditMode, so the text field shows exactly while editing. If a
 * caller passes false while isEditMode is true, neither title form is shown, because the read-only
 * title also hides in edit mode.
 */
@Composable
fun DetailsPageGradientStack(
    modifier: Modifier,
    title: String,
    artworkUrl: Uri?,
    colors: ImmutableList<Color>,
    canChangeCover: Boolean = false,
    isEditMode: Boolean = false,
    isTitleInputVisible: Boolean = isEditMode,
    defaultArtwork: Int? = null,
    onTitleChanged: (String) -> Unit = {},
    onChangeCoverClicked: () -> Unit = {},
    subtitle: @Composable ColumnScope.() -> Unit = {},
    extraInfo: @Composable ColumnScope.() -> Unit = {},
) {
    // The gradient is applied before the caller's modifier, so any padding the caller adds falls
    // inside the gradient, not outside it.
    Column(
        Modifier
            .background(Brush.verticalGradient(colors))
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
        // The Box wraps its content, so its size follows the 270dp artwork and the badge is
        // centered over the artwork.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .then(
                    if (isEditMode && canChangeCover) {
                        Modifier.clickable { onChangeCoverClicked() }
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // uri receives the Uri if present, else the Int resource, else null.
            AlbumArtwork(
                uri = artworkUrl ?: defaultArtwork,
                modifier = Modifier.size(270.dp)
            ) {
                // A URL takes precedence over defaultArtwork. When both are null, nothing is drawn
                // inside the artwork.
                artworkUrl?.let {
                    LazyImage(
                        url = it,
                        contentDescription = stringResource(R.string.playlist_cover_content_desc),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } ?: defaultArtwork?.let {
                    // At 220dp inside the 270dp frame, the icon leaves 25dp on each side.
                    RJIcon(
                        icon = it,
                        contentDescription = stringResource(R.string.playlist_cover_content_desc),
                        modifier = Modifier.size(220.dp)
                    )
                }
            }
            // Uses the same condition as the clickable modifier, so the badge appears only when
            // tapping the cover does something.
            if (isEditMode && canChangeCover) {
                Box(
                    modifier = Modifier
                        .background(LightGray, CircleShape)
                        .size(48.dp),
                    contentAlignment = Alignment.Center
                ) {
                    RJIcon(
                        icon = R.drawable.ic_edit_photo,
                        contentDescription = stringResource(R.string.change_playlist_cover_content_desc),
                        modifier = Modifier.size(32.dp)
                    )
                }
            }
        }
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
        AnimatedVisibility(visible = isTitleInputVisible) {
            // The field shows title and only forwards edits, so the caller must pass the updated
            // title back for typed text to appear.
            RJTextField(
                value = title,
                onValueChange = onTitleChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = RJAppTheme.dimensions.gridunit_2,
                        vertical = RJAppTheme.dimensions.gridunit_1
                    ),
                textStyle = RJAppTheme.typography.bodyLarge
            )
        }
        // The read-only title hides while editing, so the text field takes its place.
        AnimatedVisibility(visible = !isEditMode) {
            RJText(
                text = title,
                style = RJAppTheme.typography.titleMedium,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
            )
        }
        // The subtitle and extra-info slots also hide in edit mode; each AnimatedVisibility
        // animates on its own.
        AnimatedVisibility(
            visible = !isEditMode
        ) {
            subtitle()
        }
        AnimatedVisibility(
            visible = !isEditMode
        ) {
            extraInfo()
        }
    }
}
