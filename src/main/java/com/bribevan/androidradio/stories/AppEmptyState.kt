/*
 * Draws an empty state that fills the space it is given: the image from the drawable resource id,
 * a gap, then the title centred in the small title style. Everything is stacked and centred both
 * ways, inside horizontal padding taken from the theme's grid units.
 */
package com.bribevan.androidradio.stories

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/** A screen's empty state: an image with a centred title under it. */
@Composable
fun AppEmptyState(imageId: Int, title: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = RJAppTheme.dimensions.gridunit_4),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the image as decorative for accessibility services, so
        // only the title is read out.
        Image(painter = painterResource(id = imageId), contentDescription = null)
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
        RJText(text = title, textAlign = TextAlign.Center, style = RJAppTheme.typography.titleSmall)
    }
}
