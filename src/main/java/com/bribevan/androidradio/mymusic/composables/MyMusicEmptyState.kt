/*
 * Shows a placeholder for an empty list: a white-tinted icon above a centered caption, set in the
 * upper part of the available height. Horizontal padding from the theme grid is added to the
 * caller's modifier. Two weighted spacers split the leftover vertical space one part above and
 * three below.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun MyMusicEmptyState(modifier: Modifier, text: String) {
    Column(modifier = modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_4, vertical = 0.dp),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.CenterHorizontally) {
        // Gets one quarter of the leftover height. With 400dp free, 100dp sits above the icon and
        // 300dp below, so the content sits high rather than centred.
        Spacer(Modifier.weight(weight = 1f))
        // A null contentDescription marks the icon as decorative for accessibility. The tint draws
        // it white whatever its own colours are.
        Image(painter = painterResource(id = R.drawable.ic_my_music_empty), contentDescription = null,
            modifier = Modifier.size(95.dp),
            colorFilter = ColorFilter.tint(Color.White))
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_4))
        RJText(text = text,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.titleSmall,
            modifier = Modifier.align(Alignment.CenterHorizontally))
        // The 1:3 split needs the caller's modifier to give the Column a bounded height.
        Spacer(Modifier.weight(weight = 3f))
    }
}
