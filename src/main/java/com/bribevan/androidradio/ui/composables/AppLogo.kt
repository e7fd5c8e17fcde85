/*
 * Draws the app's logo drawable as a square image, tinted white, at a fixed default size and
 * labelled with the app name for accessibility, plus a themed preview.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun AppLogo(modifier: Modifier = Modifier) {
    // The white tint replaces the drawable's own colours, so the logo always shows white;
    // ContentScale.Fit keeps the whole artwork inside the square.
    Image(
        painter = painterResource(id = R.drawable.ic_logo_black),
        contentDescription = stringResource(id = R.string.app_name),
        modifier = modifier
            .size(AppLogoSize)
            .aspectRatio(1f),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(Color.White),
    )

}

@Preview
@Composable
private fun AppLogoPreview() {
    // Renders the logo at its default size inside the preview theme.
    RJPreviewAppTheme {
        AppLogo()
    }
}

/**
 * Because size follows the caller's modifier, a size the caller sets takes precedence over this
 * default.
 */
private val AppLogoSize = 75.dp
